/*
 * Handles a click on the "more" control. Type 0 passes 1 to customContent.onRecommendClick. Any
 * other type calls ActivityTracker.finishAllExceptLauncher and then starts TaboolaNewsActivity
 * with the tag "more".
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent

import android.app.Activity
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.taboola.activity.TaboolaNewsActivity

class CustomContentMoreClickListener(
    private val customContent: CustomContent,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> customContent.onRecommendClick(1)
            else -> {
                val context = customContent.context
                // If the context is not an Activity, the click does nothing: neither
                // finishAllExceptLauncher nor the start runs.
                if (context is Activity) {
                    ActivityTracker.finishAllExceptLauncher()
                    TaboolaNewsActivity.start(context, PROVOKE_TYPE_MORE)
                }
            }
        }
    }

    companion object {
        private const val PROVOKE_TYPE_MORE: String = "more"
    }
}
