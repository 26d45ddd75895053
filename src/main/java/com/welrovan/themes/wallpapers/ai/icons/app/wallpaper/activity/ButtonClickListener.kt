/*
 * Starts an unlock on the detail activity. Type 0 selects the activity's coin type, and any other
 * value selects its ad type.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.view.View

class ButtonClickListener(
    private val activity: WallpaperDetailActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> activity.unlockByType(activity.coinType)
            else -> activity.unlockByType(activity.adType)
        }
    }
}
