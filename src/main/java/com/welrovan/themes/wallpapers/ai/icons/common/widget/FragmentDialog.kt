/*
 * A dialog that ignores every listener and message setter. When dismissed, it also dismisses the
 * DialogFragment held in fragmentRef.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Message

import androidx.fragment.app.DialogFragment

import java.lang.ref.WeakReference

class FragmentDialog(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {

    var fragmentRef: WeakReference<DialogFragment>? = null

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
    }

    /**
     * The weak reference does not keep the fragment alive. The fragment is dismissed allowing
     * state loss, and then the reference is cleared, so later dismiss calls only close the dialog.
     */
    override fun dismiss() {
        super.dismiss()
        try {
            fragmentRef?.get()?.apply {
                dismissAllowingStateLoss()
            }
            fragmentRef = null
        } catch (e: Exception) {
        }
    }

    override fun setDismissMessage(msg: Message?) {}
    override fun setCancelMessage(msg: Message?) {}
}
