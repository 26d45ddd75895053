/*
 * A FrameLayout that clips its children to a rectangle with 12dp rounded bottom corners and square
 * top corners. onSizeChanged rebuilds the clip path for each new size, and dispatchDraw applies
 * that path around child drawing.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

class RoundedCornerFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    
    private val path: Path = Path()
    private val rect: RectF = RectF()
    private val cornerRadius: Float = SystemUtils.dpToPxFloat(12)
    
    override fun dispatchDraw(canvas: Canvas) {
        val saveCount: Int = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // four leading zeros keep the top corners square.
        val radii: FloatArray =
            floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }
}
