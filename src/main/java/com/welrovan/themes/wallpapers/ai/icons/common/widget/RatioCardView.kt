/*
 * A CardView that sizes one side from the other using ratio, read as width divided by height. When
 * exactly one dimension is EXACTLY, onMeasure rewrites the other as an exact size derived from the
 * content area inside the padding. A ratio within 0.001 of zero counts as no ratio; in that case,
 * or when both or neither side is exact, the specs pass through unchanged.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.cardview.widget.CardView
import com.welrovan.themes.wallpapers.ai.icons.R
import kotlin.math.abs

class RatioCardView : CardView {
    private val TOLERANCE: Float = 0.001f
    /**
     * Set from the first styleable attribute at construction; the setter requests a new layout
     * only when the value actually changes.
     */
    var ratio: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView)
        ratio = a.getFloat(0, 0F)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalWidthSpec = widthMeasureSpec
        var finalHeightSpec = heightMeasureSpec

        val widthMode = getMode(widthMeasureSpec)
        val heightMode = getMode(heightMeasureSpec)
        val outWidth = getSize(widthMeasureSpec)
        val outHeight = getSize(heightMeasureSpec)

        val areaWidth = outWidth - paddingLeft - paddingRight
        val areaHeight = outHeight - paddingTop - paddingBottom

        when {
            widthMode == EXACTLY && heightMode != EXACTLY && !(abs(ratio) < TOLERANCE) -> {
                // Content height is width divided by ratio, rounded by adding 0.5 and truncating,
                // with padding then added back; for example, width 300, no padding and ratio 1.5
                // give a height of 200.
                val childHeight = (areaWidth / ratio + 0.5f).toInt() + paddingTop + paddingBottom
                finalHeightSpec = makeMeasureSpec(childHeight, EXACTLY)
            }
            widthMode != EXACTLY && heightMode == EXACTLY && !(abs(ratio) < TOLERANCE) -> {
                // Width is height times ratio; for example, height 200 and ratio 0.75 give 150
                // plus horizontal padding.
                val childWidth = (areaHeight * ratio + 0.5f).toInt() + paddingLeft + paddingRight
                finalWidthSpec = makeMeasureSpec(childWidth, EXACTLY)
            }
            else -> {
            }
        }
        super.onMeasure(finalWidthSpec, finalHeightSpec)
    }

}
