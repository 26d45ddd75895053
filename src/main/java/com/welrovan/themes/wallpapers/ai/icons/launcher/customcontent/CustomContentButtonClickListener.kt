/*
 * Handles a click on the content button. Type 0 passes 2 to customContent.onRecommendClick. Any
 * other type calls ActivityTracker.finishAllExceptLauncher and then starts TaboolaNewsActivity
 * with the tag "btn".
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent

import android.app.Activity
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.taboola.activity.TaboolaNewsActivity

class CustomContentButtonClickListener(
    private val customContent: CustomContent,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> customContent.onRecommendClick(2)
            else -> {
                ActivityTracker.finishAllExceptLauncher()
                val context = customContent.context
                // The cast requires customContent.context to be an Activity, or it throws
                // ClassCastException.
                TaboolaNewsActivity.start(context as Activity, PROVOKE_TYPE_BTN)
            }
        }
    }

    companion object {
        private const val PROVOKE_TYPE_BTN: String = "btn"
    }
}
