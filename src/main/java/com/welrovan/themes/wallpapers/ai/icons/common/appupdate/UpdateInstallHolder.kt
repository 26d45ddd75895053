/*
 * Shared state for a flexible update install: the manager, a completion flag, and one
 * DownloadedNotifier bound to this holder, reachable through the static instance.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.appupdate

import com.google.android.play.core.appupdate.AppUpdateManager

internal class UpdateInstallHolder {
    var shouldCompleteUpdate = false
    var appUpdateManager: AppUpdateManager? = null
    val installListener = DownloadedNotifier(this)

    companion object {
        var instance: UpdateInstallHolder? = null
    }
}
