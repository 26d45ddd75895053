/*
 * A link movement method that suppresses a link click when the finger lifts at or beyond the end
 * of the text, where the layout still maps the touch onto a span ending there; all other touches
 * go to LinkMovementMethod. A single shared instance is created lazily under a lock.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import kotlin.LazyThreadSafetyMode

class LinkClickMovementMethod : LinkMovementMethod() {
    companion object {
        val instance: LinkClickMovementMethod by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LinkClickMovementMethod()
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val v = widget
        val text = buffer as Spannable
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll, which is what the layout lookups expect.
            x -= v.totalPaddingLeft
            y -= v.totalPaddingTop

            x += v.scrollX
            y += v.scrollY
            // Any lookup failure, such as there being no layout yet, is ignored and the event goes
            // to the default handling.
            try {
                val layout = v.layout

                val line = layout.getLineForVertical(y)
                // A touch to the right of the last character clamps to the line end; for example,
                // in a 20-character text with a link on 15..20, that gives offset 20, which still
                // returns the link.
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val actionSpans = text.getSpans(off, off, ClickableSpan::class.java)
                // Consuming the release here stops the click; ACTION_DOWN always falls through
                // because the check needs ACTION_UP.
                if (actionSpans.isNotEmpty() && action == MotionEvent.ACTION_UP
                    && off >= v.text.length
                ) {
                    return true
                }
            } catch (e: Exception) {
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
