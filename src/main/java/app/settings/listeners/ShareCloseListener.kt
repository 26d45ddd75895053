/*
 * Handles clicks for two settings rows, picked by `mode`. Mode 0 closes the settings activity. Any
 * other mode builds a share message from a string resource that embeds the store link, then opens
 * a plain-text share chooser.
 */
package app.settings.listeners

import analytics.Analytics
import android.content.Intent
import android.view.View
import androidx.core.app.ShareCompat
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity

class ShareCloseListener(
    val activity: SettingsActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }

            else -> {
                val shareMsg = activity.getString(
                    R.string.settings_share_content,
                    "https://play.google.com/store/apps/details?id=com.welrovan.themes.wallpapers.ai.icons&referrer=utm_source%3Dutm_source=share_button"
                )
                // A failure to build or start the chooser is dropped silently, so the click does
                // nothing visible.
                runCatching {
                    val shareIntent = ShareCompat.IntentBuilder
                        .from(activity)
                        .setText(shareMsg)
                        .setType("text/plain")
                        .createChooserIntent()
                    // These flags open the chooser as its own document task instead of inside the
                    // settings task.
                    shareIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    activity.startActivity(shareIntent)
                }
                // Logged after runCatching, so the share click is recorded even when the chooser
                // failed to start.
                Analytics.logEvent("share", "click")
            }
        }
    }
}
