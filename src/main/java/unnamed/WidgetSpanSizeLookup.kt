package unnamed

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the theme's widget tab (2 columns): every third item (positions 0, 3, 6 …) spans the
 * full row, as the item providers draw it as a medium widget on "theme_detail".
 */
class WidgetSpanSizeLookup(val fragment: WidgetDetailFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position % 3 == 0) 2 else 1
}
