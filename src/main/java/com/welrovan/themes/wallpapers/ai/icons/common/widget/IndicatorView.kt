/*
 * Page state and colours live in plain fields, and each setter calls invalidate so the next onDraw
 * repaints with the new values. onMeasure and onDraw compute the row width with the same formula,
 * so the measured width matches the drawn dots when the parent honours it.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/** A row of page dots, centred; the current page's dot takes the active colour. */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Dot radius and gap are 3dp and 8dp in pixels; at density 2 they are 6px and 12px... radius
     * 6px and gap 16px.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 8 * resources.displayMetrics.density
    private var pageCount = 0
    var currentPage = 0
        private set
    private var activeColor = 0xFFFFFFFF.toInt()
    private var inactiveColor = 0x66FFFFFF

    fun setPageIndicators(count: Int) {
        pageCount = count
        invalidate()
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
        invalidate()
    }

    fun setActiveIndicatorColor(colorRes: Int) {
        activeColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setInactiveIndicatorColor(colorRes: Int) {
        inactiveColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Row width is count·2r + (count−1)·gap. With 3 pages at density 2 this is 3·12 + 2·16 =
        // 68px. The coerce keeps zero pages at width 0 instead of −gap.
        val width = (pageCount * 2 * radius + (pageCount - 1).coerceAtLeast(0) * gap).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A count of zero or less draws nothing.
        if (pageCount <= 0) return
        val total = pageCount * 2 * radius + (pageCount - 1) * gap
        // x is the first dot's centre, with the row centred in the actual width. A width of 100
        // and a total of 68 gives 16 + 6 = 22.
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until pageCount) {
            // A currentPage outside 0 until pageCount leaves every dot inactive.
            paint.color = if (i == currentPage) activeColor else inactiveColor
            canvas.drawCircle(x, y, radius, paint)
            // The step is one diameter plus the gap, so centres sit 2r + gap apart.
            x += 2 * radius + gap
        }
    }
}
