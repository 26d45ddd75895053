/*
 * Permission rationale dialog with a message and one optional positive button. Factory.show puts
 * the texts into arguments, sets the callback and shows the fragment. onCreateDialog reads the
 * texts back into a transparent FragmentDialog: Back goes to callback.onCancel through
 * KeyDismissListener, and the button goes to onConfirm through DismissClickListener. onStart then
 * sets the window width to 88% of the screen.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.widget.FragmentDialog
import com.welrovan.themes.wallpapers.ai.icons.common.widget.SafeDialogFragment
import java.lang.ref.WeakReference

class PermissionRationaleDialogFragment : SafeDialogFragment() {

    /**
     * Both defaults throw NullPointerException, so a subclass must override onConfirm if the
     * button is shown and onCancel for Back.
     */
    open class Callback2 {
        open fun onConfirm(){
            throw NullPointerException()
        }
        open fun onCancel() {
            throw NullPointerException()
        }
    }

    companion object{
        val factory = Factory()
    }

    /**
     * The callback lives only in this field, not in arguments, so an instance recreated by the
     * FragmentManager starts with null and both actions are skipped.
     */
    var callback:Callback2? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments ?: throw IllegalArgumentException("title, message, negativeText and positiveText not set")
        // Missing keys read as an empty string, and an empty positive text hides the button below.
        val message = arguments.getString("message", "")
        val positiveText = arguments.getString("positive_text", "")

        val activity = this.activity ?: throw IllegalStateException("activity is null")
        val dialog = FragmentDialog(activity, R.style.Theme_AI_Transparent)
        // Held as a WeakReference, so the dialog does not keep the fragment strongly reachable.
        dialog.fragmentRef = WeakReference(this)
        val view = View.inflate(context, R.layout.dialog_alert, null)
        dialog.setContentView(view)
        // An outside touch cannot close it, and Back is consumed by the key listener, so the
        // dialog only closes through the button or an explicit dismiss.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(KeyDismissListener(this, 0))
        val contentView = view.findViewById<TextView>(R.id.message)
        val positiveView = view.findViewById<TextView>(R.id.primary)

        contentView.text = message
        if (!TextUtils.isEmpty(positiveText)) {
            positiveView.text = positiveText
            positiveView.setOnClickListener(DismissClickListener(this, dialog))
        } else {
            positiveView.visibility = View.GONE
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()

        val displayMetrics = DisplayMetrics().apply {
            activity?.windowManager?.defaultDisplay?.getMetrics(this)
        }
        // Keeps the current height attribute and sets only the width; for example, a 1080 px wide
        // display gives 1080 × 0.88 = 950.4, truncated to 950.
        dialog?.window?.attributes?.height?.let { height ->
            dialog?.window?.setLayout((displayMetrics.widthPixels * 0.88).toInt(), height)
        }
    }

    class Factory {
        /**
         * Arguments and callback must be set before showSafely, because onCreateDialog reads the
         * arguments and throws if they are absent.
         */
        fun show(message: String, positiveText: String, callback: Callback2, fragmentManager: FragmentManager): PermissionRationaleDialogFragment {
            return PermissionRationaleDialogFragment().apply {
                Bundle().apply {
                    putString("message", message)
                    putString("positive_text", positiveText)
                    arguments = this
                }
                this.callback = callback
                showSafely(fragmentManager, "permission_rationale")
            }
        }
    }
}
