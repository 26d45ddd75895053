package activity

import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent.CustomContent
import com.welrovan.themes.wallpapers.ai.icons.taboola.activity.TaboolaWebViewActivity

/**
 * kind picks what target is. 7: WallpaperDetailActivity, whose set button opens the options
 * sheet for the shown wallpaper. 12: TaboolaWebViewActivity, whose back button goes back. 14:
 * CustomContent, whose first recommendation was clicked.
 */
class IconClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            7 -> (target as WallpaperDetailActivity).let { activity ->
                activity.pageItem?.let { activity.showOptionsDialog(it) }
            }
            12 -> (target as TaboolaWebViewActivity).onBackPressed()
            14 -> (target as CustomContent).onRecommendClick(0)
        }
    }
}
