/*
 * A text view that paints its glyphs with a linear gradient: onSizeChanged builds the shader from
 * startColor, endColor and direction, and onDraw installs it on the text paint before normal
 * drawing. Colors and direction must be set before the view is sized, because changing them later
 * does not rebuild the shader until the next size change.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var gradient: LinearGradient? = null

    @ColorInt
    var startColor: Int = 0
    @ColorInt
    var endColor: Int = 0

    /**
     * 1 spans the gradient across the width and 2 down the height; any other value keeps the
     * previous shader, which starts as null, so the text draws in its plain color.
     */
    var direction = 0

    override fun onDraw(canvas: Canvas) {
        paint.setShader(gradient)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero-size passes keep the old gradient.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return
        }
        when (direction) {
            1 -> {
                // 水平
                gradient = LinearGradient(
                    0f, 0f, measuredWidth.toFloat(), 0f,
                    startColor, endColor, Shader.TileMode.CLAMP
                )
            }
            2 -> {
                // 垂直
                gradient = LinearGradient(
                    0f, 0f, 0f, measuredHeight.toFloat(),
                    startColor, endColor, Shader.TileMode.CLAMP
                )
            }
        }
    }
}
