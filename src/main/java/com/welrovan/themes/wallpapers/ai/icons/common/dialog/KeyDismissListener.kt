/*
 * One key listener serving two dialogs, selected by kind. Kind 0 treats owner as a
 * PermissionRationaleDialogFragment; any other kind treats it as an ImageCardBinding2. A
 * mismatched owner throws ClassCastException at the cast.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import app.ui.binding.ImageCardBinding2

class KeyDismissListener(private val owner:Any, private val kind:Int) : DialogInterface.OnKeyListener{
    override fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        when(kind){
            0-> {
                owner as PermissionRationaleDialogFragment
                // Back is consumed on both down and up, so the dialog's default cancel never runs,
                // and the action fires only on up, once per press. Other keys return false and get
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) owner.callback?.onCancel()
                    return true
                }
                return false
            }
            else -> {
                owner as ImageCardBinding2
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back acts like a click on the second image, once per press.
                    if (event.action == KeyEvent.ACTION_UP) owner.secondImage.performClick()
                    return true
                }
                return false
            }
        }
    }
}
