/*
 * A widget list item whose view type and layout come from the constructor and whose binding adds
 * nothing to the base WidgetItemProvider.convert.
 */
package widget.item

import app.widgets.WidgetItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

/**
 * Reports the constructor's scene as its source and the given size as its widget size.
 */
class PlainWidgetItem(
    override val itemViewType: Int,
    override val layoutId: Int,
    private val widgetSize: WidgetSize,
    private val scene: String?
) : WidgetItemProvider<WidgetInfo>(widgetSize, scene = scene) {

    override fun getWidgetSize() = widgetSize

    override fun getSource(): String? {
        return scene
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
    }

}
