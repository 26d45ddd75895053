/*
 * Binds WidgetInfo cells for one adapter view type chosen by the caller, always inflating
 * item_widget_med and leaving sizing, the lock overlay and image loading to WidgetItemProvider,
 * which reads the widgetSize and source given here.
 */
package app.widgets

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

class SizedWidgetProvider(
    @JvmField val viewType: Int,
    @JvmField val widgetSize: WidgetSize,
    @JvmField val source: String
) : WidgetItemProvider<WidgetInfo>(widgetSize, source) {

    @JvmField
    val layoutResId: Int = R.layout.item_widget_med

    override val itemViewType get() = viewType

    override val layoutId get() = layoutResId

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
    }

    override fun getWidgetSize() = widgetSize

    override fun getSource() = source
}
