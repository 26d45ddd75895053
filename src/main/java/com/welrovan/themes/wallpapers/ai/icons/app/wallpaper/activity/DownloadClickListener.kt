/*
 * Shows the activity's shadow overlay, then asks the view model to apply the given wallpaper to
 * both the home and lock screens.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.view.View

class DownloadClickListener(
    private val activity: WallpaperDetailActivity,
    private val property: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.shadowLayout?.visibility = View.VISIBLE
        activity.wallpaperViewModel.setWallpaperAndLockScreenOf(
            activity,
            property,
            "both"
        )
    }
}
