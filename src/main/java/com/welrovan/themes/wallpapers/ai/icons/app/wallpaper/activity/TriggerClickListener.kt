/*
 * Handles two kinds of click, chosen by type. Type 0 applies a wallpaper URL to the lock screen of
 * the detail activity. Any other type runs a view callback, throttled by times stored in the
 * view's tags.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R

class TriggerClickListener(
    private val target: Any,
    private val payload: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val activity = target as WallpaperDetailActivity
                val url = payload as String
                activity.shadowLayout?.visibility = View.VISIBLE
                activity.wallpaperViewModel.setWallpaperAndLockScreenOf(activity, url, "lockscreen")
            }

            else -> {
                val viewTarget = target as View
                // With no interval tag the interval is -1, so every click passes. With no
                // last-click tag the last click time is 0. For example, interval 500, last click
                // at 1000 and a click at 1300 give a diff of 300, so the click is ignored.
                val interval = target.getTag(R.id.fast_click_interval) as Long? ?: -1L
                val lastClickTime = target.getTag(R.id.last_click_time) as Long? ?: 0L
                val clickTime = System.currentTimeMillis()
                val diff = clickTime - lastClickTime
                // Clicks arriving sooner than the configured interval are ignored
                val isValidTime = diff >= interval
                // The time is recorded even for ignored clicks, so rapid repeated taps keep
                // pushing the wait forward.
                viewTarget.setTag(R.id.last_click_time, clickTime)
                if (isValidTime) {
                    (payload as (View) -> Unit).invoke(target)
                }
            }
        }
    }
}
