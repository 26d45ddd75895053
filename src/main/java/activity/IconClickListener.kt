package activity

import android.view.View
import app.ui.binding.WebPageBinding
import com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent.CustomContent
import com.welrovan.themes.wallpapers.ai.icons.taboola.activity.TaboolaWebViewActivity

// Click listener shared by several screens; `kind` selects which target handles the click.
class IconClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The error placeholder over the web page loads the page again.
            12 -> {
                val activity = target as TaboolaWebViewActivity
                activity.viewModel.hideViews()
                activity.viewModel.startAnimation()
                (activity.binding as WebPageBinding).webView.reload()
            }
            // The first recommended theme.
            14 -> (target as CustomContent).onRecommendClick(0)
        }
    }
}
