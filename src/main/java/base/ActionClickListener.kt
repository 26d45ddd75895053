package base

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.rate.RateDialogHelper
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity

/**
 * kind picks what target and value are. 1: target is a WallpaperDetailActivity and value the
 * image URL; the options sheet's home-screen choice sets it as the home wallpaper. 2: target is an
 * Activity and value the rate dialog's source; "Rate us" opens the app's store page.
 */
class ActionClickListener(private val target: Any, private val value: Any?, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val activity = target as WallpaperDetailActivity
                activity.shadowLayout?.visibility = View.VISIBLE
                activity.wallpaperViewModel.setWallpaperAndLockScreenOf(activity, value as String, "wallpaper")
            }
            2 -> {
                val activity = target as Activity
                runCatching {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
                    )
                }
                Analytics.logEvent("rate_popup", "click", value as String?)
                RateDialogHelper.dialog?.dismiss()
            }
        }
    }
}
