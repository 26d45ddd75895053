/*
 * Handles clicks for two settings rows, picked by `mode`. Mode 0 logs a feedback click and starts
 * an email using the feedback_email and settings_feedback string resources. Any other mode opens
 * the subscriptions page and then logs a premium_manage click.
 */
package app.settings.listeners

import analytics.Analytics
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

class FeedbackListener(
    val activity: SettingsActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // getString inside apply resolves against the activity.
                activity.apply {
                    Analytics.logEvent("feedback", "click", "setting")
                    SystemUtils.sendEmail(
                        this,
                        getString(R.string.feedback_email),
                        getString(R.string.settings_feedback)
                    )
                }
            }

            else -> {
                SystemUtils.openUrl(
                    activity,
                    "https://play.google.com/store/account/subscriptions"
                )
                Analytics.logEvent("premium_manage", "click")
            }
        }
    }
}
