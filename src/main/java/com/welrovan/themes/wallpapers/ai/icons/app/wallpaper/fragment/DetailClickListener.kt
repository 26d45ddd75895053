/*
 * Handles taps on the wallpaper detail screen, with the constructor's action code choosing the
 * behaviour: 0 starts payment for the fragment's coin type, and any other value opens the launcher
 * preview activity and logs an analytics event.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics.Analytics
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperLauncherPreviewActivity

internal class DetailClickListener(
    private val fragment: WallpaperDetailFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Only the exact value 0 takes this branch; any other number, negative ones included,
            // falls through to the preview.
            0 -> fragment.handlePayment(fragment.coinType)
            else -> fragment.apply {
                // A null image URL makes the tap do nothing, and no event is logged.
                getImageUrl()?.let { url ->
                    val activity = requireActivity()
                    val intent = Intent(activity, WallpaperLauncherPreviewActivity::class.java)
                    intent.putExtra("wallpaperUrl", url)
                    activity.startActivity(intent)
                    Analytics.logEvent(
                        "theme_detail_wallpaper_preview",
                        Bundle().apply {
                            // The page item's title takes priority; the theme pack title is the
                            // fallback, and the value is null if both are absent.
                            putString("name", pageItem?.title ?: themePackItem?.title)
                        }
                    )
                }
            }
        }
    }
}
