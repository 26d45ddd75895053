package com.welrovan.themes.wallpapers.ai.icons

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserHandle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

private fun hidden(name: String) = Class.forName(name) as Class<Any>

/** Installs a launchable activity for each package in Robolectric's LauncherApps. */
fun addLaunchable(vararg packages: String) {
    val launcherApps = RuntimeEnvironment.getApplication().getSystemService(LauncherApps::class.java)
    for (pkg in packages) {
        val info = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.MainActivity"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        // SDK 35 builds it from the hidden LauncherActivityInfoInternal (fully loaded, no incremental install).
        val states = hidden("android.content.pm.IncrementalStatesInfo")
        val internal = hidden("android.content.pm.LauncherActivityInfoInternal")
        val launchable = ReflectionHelpers.callConstructor(
            LauncherActivityInfo::class.java,
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()),
            ClassParameter.from(internal, ReflectionHelpers.callConstructor(
                internal,
                ClassParameter.from(ActivityInfo::class.java, info),
                ClassParameter.from(states, ReflectionHelpers.callConstructor(
                    states,
                    ClassParameter.from(Boolean::class.javaPrimitiveType!!, false),
                    ClassParameter.from(Float::class.javaPrimitiveType!!, 1f),
                    ClassParameter.from(Long::class.javaPrimitiveType!!, 0L)
                )),
                ClassParameter.from(UserHandle::class.java, Process.myUserHandle())
            ))
        )
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), launchable)
    }
}
