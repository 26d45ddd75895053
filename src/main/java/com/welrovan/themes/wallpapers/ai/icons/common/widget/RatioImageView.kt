/*
 * An image view that keeps a width-to-height ratio: if exactly one dimension arrives as EXACTLY
 * and ratio is nonzero, the other is computed from the content area and forced to EXACTLY before
 * AppCompatImageView measures; otherwise measuring is unchanged. The ratio comes from the first
 * RatioImageView attribute or from the setter, which re-lays out only on a real change.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.appcompat.widget.AppCompatImageView
import com.welrovan.themes.wallpapers.ai.icons.R

class RatioImageView : AppCompatImageView {
    var ratio: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratio = a.getFloat(0, 0F)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算宽高比
        val widthMode = getMode(widthMeasureSpec)
        val heightMode = getMode(heightMeasureSpec)
        val outWidth = getSize(widthMeasureSpec)
        val outHeight = getSize(heightMeasureSpec)

        // 减去Padding的面积
        val areaWidth = outWidth - paddingLeft - paddingRight
        val areaHeight = outHeight - paddingTop - paddingBottom

        // Width is fixed and height free, so height = content width / ratio, rounded half up, plus
        // vertical padding; for example, 400 wide with ratio 0.8 gives 500.
        if (widthMode == EXACTLY && heightMode != EXACTLY && ratio != 0f) {
            val childHeight =
                (areaWidth / ratio + 0.5f).toInt() + paddingTop + paddingBottom
            val childWidthSpec = widthMeasureSpec
            val childHeightSpec = makeMeasureSpec(childHeight, EXACTLY)
            super.onMeasure(childWidthSpec, childHeightSpec)
        } else if (widthMode != EXACTLY && heightMode == EXACTLY && ratio != 0f) {
            val childWidth = (areaHeight * ratio + 0.5f).toInt() + paddingLeft + paddingRight
            val childWidthSpec: Int = makeMeasureSpec(childWidth, EXACTLY)
            val childHeightSpec: Int = heightMeasureSpec
            super.onMeasure(childWidthSpec, childHeightSpec)
        } else {
            // When both sides are exact, neither is exact, or ratio is zero, the image view's own
            // measuring decides, including any sizing driven by the drawable.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
