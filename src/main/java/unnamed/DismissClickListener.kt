package unnamed

import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.WelcomeDialogHelper

/**
 * The launcher welcome dialog's close button: dismisses the welcome dialog that is showing.
 */
object DismissClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        WelcomeDialogHelper.dialog?.dismiss()
    }
}
