/*
 * A NestedScrollView whose size-change handling prints and swallows any exception thrown by the
 * parent implementation, so layout continues instead of crashing; the view keeps whatever state
 * the parent reached before throwing.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class FixFocusErrorNestedScrollView(context: Context, attr: AttributeSet?) : NestedScrollView(context, attr) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
