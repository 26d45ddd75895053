package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Container of a native ad view. While a click callback is set, a tap anywhere on the ad goes to
 * the callback instead of the ad's own views; the callback decides what follows.
 */
class AdViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnAdClickListener {
        fun onAdClick()
    }

    private var onAdClickListener: OnAdClickListener? = null

    fun setOnClickCallback(listener: OnAdClickListener?) {
        onAdClickListener = listener
    }

    fun setOnClickCallback(callback: () -> Unit) {
        onAdClickListener = OnAdClickListener { callback() }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return onAdClickListener != null || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = onAdClickListener ?: return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
            listener.onAdClick()
        }
        return true
    }
}
