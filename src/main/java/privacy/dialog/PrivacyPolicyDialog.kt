/*
 * Shows a privacy consent dialog built from an inflated layout. onCreateDialog wires two buttons
 * to click handlers that receive this fragment and a numeric code, builds a line whose tail is a
 * colored, tappable policy link, and fills a scrollable content text. Back presses, outside
 * touches and cancel are all blocked, so the user cannot leave it that way. onStart stretches the
 * window to full width, onCreateView marks it secure, and onDestroy drops the listener.
 */
package privacy.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import activity.ButtonClickListener
import app.clicks.ClickDispatcher
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.widget.SafeDialogFragment

class PrivacyPolicyDialog : SafeDialogFragment(),
    DialogInterface.OnKeyListener {

    /**
     * Set by PrivacyDialogManager.show before the dialog is shown.
     */
    var listener: ResultListener? = null
    var dialogTag: String = "privacy_policy"
    var agreeValue: String = "yes"
    var disagreeValue: String = "no"

    interface ResultListener {
        fun onResult(value: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        // error throws IllegalStateException when the fragment has no context.
        val context = context ?: error("context is null")
        val contentView = View.inflate(context, 2131624437, null)

        (contentView.findViewById<TextView>(2131428805)).setOnClickListener(
                ButtonClickListener(this, 8)
        )
        (contentView.findViewById<TextView>(2131428342)).setOnClickListener(
            ClickDispatcher(this, 6)
        )

        val text = SpannableStringBuilder()
        text.append(getString(2132017634)).append(" ")
        // Marks where the link text begins: if the first string is 10 characters, policyStart is
        // 11, after the space, so the spans cover the link text and its period but not the
        // lead-in.
        val policyStart = text.length
        text.append(getString(2132017671))
        text.append(".")
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, 2131099730))
        val linkSpan = PrivacyLinkSpan()
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
        text.setSpan(linkSpan, policyStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(colorSpan, policyStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (contentView.findViewById<TextView>(2131428606)).run {
            setText(text)
            // Without LinkMovementMethod the ClickableSpan would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        val contentText: TextView = contentView.findViewById(R.id.content)
        // The first string is formatted with the app name; the next follows after a newline and
        // the last after a blank line.
        contentText.text = getString(2132017635, getString(R.string.app_name)) + "\n" + getString(
            2132017636
        ) + "\n\n" + getString(2132017633)
        contentText.movementMethod = LinkMovementMethod.getInstance()
        contentText.setOnTouchListener { view, _ ->
            // The content scrolls inside the dialog, so its parent must not take the gesture.
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the touch to the TextView, so its own scrolling and links
            // still work.
            false
        }

        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(this)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // FLAG_SECURE blocks screenshots and keeps the content off non-secure displays such as
        // recent-apps previews.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Dropping the reference stops the fragment from holding the caller after it is destroyed.
        if (listener != null) {
            listener = null
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }?.also { slw ->
                window.attributes = slw
            }
            // Replaces the default dialog background so only the layout's own drawing shows.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming KEYCODE_BACK, on both down and up events, makes the back key do nothing; other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return false
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
