/*
 * Reads the ANDROID_ID secure setting once, on first access of the object, through
 * LauncherApplication.instance's content resolver.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication

object DeviceIds {
    @SuppressLint("HardwareIds")
    val androidId: String =
        Settings.Secure.getString(
            LauncherApplication.instance.getContentResolver(),
            Settings.Secure.ANDROID_ID
        )
}
