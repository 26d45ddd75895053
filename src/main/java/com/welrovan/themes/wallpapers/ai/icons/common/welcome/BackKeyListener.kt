package com.welrovan.themes.wallpapers.ai.icons.common.welcome

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back on the launcher welcome dialog closes it, the same way its close button does.
 */
object BackKeyListener : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        if (event?.action == KeyEvent.ACTION_UP) {
            WelcomeDialogHelper.dialog?.dismiss()
        }
        return true
    }
}
