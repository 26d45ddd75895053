/*
 * Binds a clock widget item to a list row holding three TextClock views for time, day and date.
 * After the base provider binds the row, one size is picked. It is the constructor's size, except
 * that in the "home_list" source the row position chooses it. That size sets the time and day text
 * sizes through ClockTextSizer and the date size through WidgetManager.scaleForDensity. All three
 * views then take the item's text color and fonts from WidgetManager's font cache.
 */
package app.widget.clock

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextClock
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import app.widgets.WidgetItemProvider

class ComfortaaClockStyle(
    private val widgetSize: WidgetSize,
    private val source: String
) : WidgetItemProvider<WidgetInfo>(widgetSize, source) {
    
    /**
     * NotableClockStyle returns 55, so the two styles get different view types.
     */
    override val itemViewType: Int get() = 54

    override val layoutId: Int get() = R.layout.rv_widget_clock_comfortaa

    override fun getSource(): String = source

    override fun getWidgetSize(): WidgetSize = widgetSize

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        val widget = item as WidgetInfo
        super.convert(helper, item)
        
        val timeView = helper.getView<TextClock>(R.id.ttc)
        val dayView = helper.getView<TextClock>(R.id.ttcDay)
        val dateView = helper.getView<TextClock>(R.id.ttcDate)
        
        // 默认屏幕样式大小
        var tempWidgetSize = widgetSize
        // Positions 0, 3 and 6 get MEDIUM; positions 1, 2, 4 and 5 get SMALL.
        if ("home_list" == source) {
            // 主页样式
            tempWidgetSize = if (helper.getLayoutPosition() % 3 == 0) {
                // 每三个中的第一个显示为中号
                WidgetSize.MEDIUM
            } else {
                WidgetSize.SMALL
            }
        }

        // Sizes not matched here keep the text sizes set by the layout.
        when (tempWidgetSize) {
            WidgetSize.SMALL -> {
                ClockTextSizer.setTextSizes(WidgetManager, 16f, timeView, 12f, dayView)
                dateView.setTextSize(WidgetManager.scaleForDensity(24f))
            }

            WidgetSize.MEDIUM -> {
                ClockTextSizer.setTextSizes(WidgetManager, 24f, timeView, 16f, dayView)
                dateView.setTextSize(WidgetManager.scaleForDensity(30f))
            }

            WidgetSize.LARGE -> {
                ClockTextSizer.setTextSizes(WidgetManager, 36f, timeView, 28f, dayView)
                dateView.setTextSize(WidgetManager.scaleForDensity(50f))
            }

            else -> {}
        }

        try {
            // Color.parseColor throws on a string it cannot read, so the catch paints all three
            // views white.
            val colorValue = Color.parseColor(widget.textColor)
            dateView.setTextColor(colorValue)
            dayView.setTextColor(colorValue)
            timeView.setTextColor(colorValue)
        } catch (e: Exception) {
            // 默认白色
            val defaultColor = Color.parseColor("#ffffff")
            dateView.setTextColor(defaultColor)
            dayView.setTextColor(defaultColor)
            timeView.setTextColor(defaultColor)
        }
        try {
            // Time and day use the comfortaa font and the date uses the item's own font in bold. A
            // throw stops the remaining calls, so those views keep their earlier typefaces.
            timeView.setTypeface(WidgetManager.getCachedFont("comfortaa"), Typeface.NORMAL)
            dayView.setTypeface(WidgetManager.getCachedFont("comfortaa"), Typeface.NORMAL)
            dateView.setTypeface(WidgetManager.getCachedFont(widget.font), Typeface.BOLD)
        } catch (ignored: Exception) {
        }
    }
}
