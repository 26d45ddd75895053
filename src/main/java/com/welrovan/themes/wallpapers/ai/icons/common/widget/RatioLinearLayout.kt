/*
 * A LinearLayout that keeps width / height equal to ratio when exactly one dimension is given
 * exactly. Setting a different ratio requests a new layout, and a ratio of 0 turns the behavior
 * off.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class RatioLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var ratio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    // Derives the unconstrained dimension from the exact one using width / height = ratio
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specWidthSize: Int
        var specWidthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val specHeightSize: Int
        var specHeightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize: Int = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var heightSize: Int = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        var spec_width: Int = widthMeasureSpec
        var spec_height: Int = heightMeasureSpec
        // Example: exact width 400 with padding 10 on each side and ratio 2. The content width is
        // 380, and 380 / 2 + 0.5 rounds down to 190, so the height spec becomes EXACTLY 10 + 190 +
        // 10 = 210. Padding is removed before the ratio is applied and added back after.
        if (specWidthMode == MeasureSpec.EXACTLY && specHeightMode != MeasureSpec.EXACTLY && ratio != 0f) {
            heightSize = paddingTop + (widthSize / ratio + 0.5f).toInt()
            specHeightSize = heightSize + paddingBottom
            specHeightMode = MeasureSpec.EXACTLY
            spec_height = MeasureSpec.makeMeasureSpec(specHeightSize, specHeightMode)
        } else if (specWidthMode != MeasureSpec.EXACTLY && specHeightMode == MeasureSpec.EXACTLY && ratio != 0f) {
            widthSize = paddingLeft + (heightSize * ratio + 0.5f).toInt()
            specWidthSize = widthSize + paddingRight
            specWidthMode = MeasureSpec.EXACTLY
            spec_width = MeasureSpec.makeMeasureSpec(specWidthSize, specWidthMode)
        }
        super.onMeasure(spec_width, spec_height)
    }

}
