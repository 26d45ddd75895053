/*
 * A FrameLayout that derives one side from the other with ratio as width over height. This applies
 * only when exactly one measure spec is EXACTLY and ratio is not exactly zero; otherwise the
 * incoming specs are used as given. The computed size is always passed down as EXACTLY, so
 * children are measured against it.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import com.welrovan.themes.wallpapers.ai.icons.R

class RatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    /**
     * Loaded from the first RatioFrameLayout attribute in init, with a default of 0 that disables
     * the ratio; changes trigger requestLayout.
     */
    var ratio: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout)
        ratio = a.getFloat(0, 0F)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = getMode(widthMeasureSpec)
        val heightMode = getMode(heightMeasureSpec)
        val outWidth = getSize(widthMeasureSpec)
        val outHeight = getSize(heightMeasureSpec)

        val areaWidth = outWidth - paddingLeft - paddingRight
        val areaHeight = outHeight - paddingTop - paddingBottom

        if (widthMode == EXACTLY && heightMode != EXACTLY && ratio != 0f) {
            // For example, width 320 with 10 padding on each side and ratio 2 gives content 300 /
            // 2 = 150, rounded, plus 20 padding, for a height of 170.
            val childHeight =
                (areaWidth / ratio + 0.5f).toInt() + paddingTop + paddingBottom
            val childWidthSpec = widthMeasureSpec
            val childHeightSpec = makeMeasureSpec(childHeight, EXACTLY)
            super.onMeasure(childWidthSpec, childHeightSpec)
        } else if (widthMode != EXACTLY && heightMode == EXACTLY && ratio != 0f) {
            // Padding is removed before scaling and added back afterwards, so the ratio applies
            // only to the content area.
            val childWidth = (areaHeight * ratio + 0.5f).toInt() + paddingLeft + paddingRight
            val childWidthSpec: Int = makeMeasureSpec(childWidth, EXACTLY)
            val childHeightSpec: Int = heightMeasureSpec
            super.onMeasure(childWidthSpec, childHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
