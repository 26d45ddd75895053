/*
 * Positive-button handler for the rationale dialog. It runs the owner's confirm callback first,
 * then dismisses; with a null callback it only dismisses.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.common.widget.FragmentDialog

class DismissClickListener(private val owner: PermissionRationaleDialogFragment, private val dialog: FragmentDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        owner.callback?.onConfirm()
        dialog.dismiss()
    }
}
