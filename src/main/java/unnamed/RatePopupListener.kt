package unnamed

import android.view.View
import app.rate.RateDialogHelper

/**
 * The rate dialog's close button: dismisses the dialog that is showing.
 */
class RatePopupListener private constructor() : View.OnClickListener {

    override fun onClick(v: View?) {
        RateDialogHelper.dialog?.dismiss()
    }

    companion object {
        private val shared by lazy { RatePopupListener() }

        fun getInstance(): RatePopupListener = shared
    }
}
