package activity

import analytics.Analytics
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import privacy.dialog.PrivacyPolicyDialog

/**
 * Click listener whose target and action are chosen by kind.
 */
class ButtonClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            8 -> {
                // The privacy dialog's agree button: remembered, so the dialog is not asked again.
                val dialog = target as PrivacyPolicyDialog
                Store.putBoolean("privacy_has_show", true)
                val onPrivacyAction = dialog.listener
                if (onPrivacyAction != null) {
                    Analytics.logEventParam(dialog.dialogTag, dialog.agreeValue)
                    onPrivacyAction.onResult(true)
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
