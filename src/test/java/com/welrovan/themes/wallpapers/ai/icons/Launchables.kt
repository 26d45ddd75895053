/*
 * Sets up Robolectric's system services before a test opens screens. addLaunchable registers one
 * launcher activity per package in the shadow LauncherApps, row forces a layout pass so a
 * RecyclerView row's view exists, and allowWidgets registers this app's three widget provider
 * classes and sets whether binding and exact alarms are allowed. The helpers keep no state of
 * their own; they change the current test application's shadows, so they must run after
 * Robolectric has created the application and before the code under test reads those services.
 */
package com.welrovan.themes.wallpapers.ai.icons

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserHandle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Loads a class by name at run time, for classes the compile-time SDK hides; the unchecked cast
 * lets the result be passed as a ClassParameter type. It throws ClassNotFoundException if the
 * runtime lacks the class.
 */
private fun hidden(name: String) = Class.forName(name) as Class<Any>

/** Installs a launchable activity for each package in Robolectric's LauncherApps. */
fun addLaunchable(vararg packages: String) {
    val launcherApps = RuntimeEnvironment.getApplication().getSystemService(LauncherApps::class.java)
    for (pkg in packages) {
        val info = ActivityInfo().apply {
            packageName = pkg
            // For example, "com.android.dialer" gets the activity
            // "com.android.dialer.MainActivity".
            name = "$pkg.MainActivity"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        // SDK 35 builds it from the hidden LauncherActivityInfoInternal (fully loaded, no incremental install).
        val states = hidden("android.content.pm.IncrementalStatesInfo")
        val internal = hidden("android.content.pm.LauncherActivityInfoInternal")
        // The objects nest inside out: IncrementalStatesInfo inside LauncherActivityInfoInternal
        // inside LauncherActivityInfo. The states constructor is matched by exact parameter types,
        // so the primitive boolean, float and long classes are given, not the boxed ones.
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
        // Registered under the current process user, the user the launcher queries for.
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), launchable)
    }
}

/** The list's row at [position], laid out on a phone-sized screen if it is not yet. */
fun row(list: RecyclerView, position: Int): View {
    // Measures and lays out only when the holder is missing, so a list already laid out keeps its
    // geometry.
    if (list.findViewHolderForAdapterPosition(position) == null) {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 1920)
    }
    // Throws NullPointerException if the position is past the adapter's items or its row does not
    // fit in the 1080 by 1920 px area.
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** This app's three widget providers, bindable without asking; exact alarms as given. */
fun allowWidgets(exactAlarms: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    val widgets = AppWidgetManager.getInstance(app)
    listOf(Widget2x2Provider::class.java, Widget4x2Provider::class.java, Widget4x4Provider::class.java).forEach {
        shadowOf(widgets).addInstalledProvider(AppWidgetProviderInfo().apply {
            provider = ComponentName(app, it)
            providerInfo = ActivityInfo().apply { applicationInfo = app.applicationInfo }
        })
    }
    // With this set, the shadow's bindAppWidgetIdIfAllowed succeeds without the user's permission
    // prompt.
    shadowOf(widgets).setAllowedToBindAppWidgets(true)
    // A static shadow setting, so it holds for the rest of the test.
    ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
}
