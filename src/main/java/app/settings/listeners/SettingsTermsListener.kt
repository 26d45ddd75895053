/*
 * Handles clicks for two settings rows, picked by `mode`. Mode 0 shows the rate dialog tagged
 * "setting", and any other mode opens the terms of use page.
 */
package app.settings.listeners

import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import app.rate.RateDialogHelper

class SettingsTermsListener(
    val activity: SettingsActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                RateDialogHelper.showDialog(activity, "setting")
            }

            else -> {
                SystemUtils.openUrl(
                    activity,
                    "https://app.example/terms_of_use.html"
                )
            }
        }
    }
}
