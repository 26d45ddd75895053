/*
 * Makes the Back key close the detail fragment's unlock dialog and consume the event; any other
 * key returns false so the dialog handles it itself.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.content.DialogInterface
import android.view.KeyEvent

class ThemeDetailBackKeyListener(
    private val fragment: ThemeDetailFragment
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.unlockDialog?.dismiss()
            return true
        }
        return false
    }
}
