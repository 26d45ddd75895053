package app.rate

import android.content.DialogInterface

/**
 * Forgets the rate dialog once it is dismissed, so a later showDialog builds a new one.
 */
class DismissListener private constructor() : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        RateDialogHelper.dialog = null
    }

    companion object {
        private val shared by lazy { DismissListener() }

        fun getInstance(): DismissListener = shared
    }
}
