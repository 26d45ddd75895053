package base

import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity

/**
 * kind picks what target and value are. 1: target is a WallpaperDetailActivity and value the
 * image URL; the options sheet's home-screen choice sets it as the home wallpaper.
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
        }
    }
}
