/*
 * Handles clicks for two settings rows, picked by `mode`. Mode 0 starts ThemeGuideActivity and
 * tags the launch with a "source" extra of "setting". Any other mode opens the privacy policy
 * page.
 */
package app.settings.listeners

import android.content.Intent
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.app.guide.ThemeGuideActivity
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

class PrivacyGuideListener(
    val activity: SettingsActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                Intent(activity, ThemeGuideActivity::class.java).apply {
                    putExtra("source", "setting")
                }.also {
                    activity.startActivity(it)
                }
            }

            else -> {
                // Every mode other than 0 falls into this branch.
                SystemUtils.openUrl(
                    activity,
                    "https://app.example/privacy_policy.html"
                )
            }
        }
    }
}
