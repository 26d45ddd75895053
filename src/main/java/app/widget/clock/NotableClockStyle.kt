/*
 * Binds a clock widget item to a list row with three TextClock views for time, day and date, using
 * the notable font for time and day. After the base provider binds the row, one size is picked. It
 * is the constructor's size, except that in the "home_list" source the row position chooses it.
 * That size sets the text sizes and an equal right padding on all three views. The views then take
 * the item's text color, falling back to white, and their fonts from WidgetManager's cache.
 */
package app.widget.clock

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextClock
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import app.widgets.WidgetItemProvider

class NotableClockStyle(
    private val widgetSize: WidgetSize,
    private val source: String
) : WidgetItemProvider<WidgetInfo>(widgetSize, source) {
    
    /**
     * ComfortaaClockStyle returns 54, so the two styles get different view types.
     */
    override val itemViewType: Int get() = 55

    override val layoutId: Int get() = R.layout.rv_widget_clock_notable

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
        // Every third row counting from position 0 (0, 3, 6) becomes MEDIUM; the rest are SMALL.
        if ("home_list" == source) {
            // 主页样式
            tempWidgetSize = if (helper.getLayoutPosition() % 3 == 0) {
                // 每三个中的第一个显示为中号
                WidgetSize.MEDIUM
            } else {
                WidgetSize.SMALL
            }
        }
        
        // Sizes not matched here keep the layout's text sizes and padding.
        when (tempWidgetSize) {
            WidgetSize.SMALL -> {
                ClockTextSizer.setTextSizes(WidgetManager, 14f, timeView, 12f, dayView)
                dateView.setTextSize(WidgetManager.scaleForDensity(24f))
                // Only the right padding is set, converted from dp to pixels: 10 dp for SMALL and
                // LARGE, 15 dp for MEDIUM.
                timeView.setPadding(0, 0, SystemUtils.dpToPixels(10), 0)
                dateView.setPadding(0, 0, SystemUtils.dpToPixels(10), 0)
                dayView.setPadding(0, 0, SystemUtils.dpToPixels(10), 0)
            }

            WidgetSize.MEDIUM -> {
                ClockTextSizer.setTextSizes(WidgetManager, 24f, timeView, 12f, dayView)
                dateView.setTextSize(WidgetManager.scaleForDensity(30f))
                timeView.setPadding(0, 0, SystemUtils.dpToPixels(15), 0)
                dateView.setPadding(0, 0, SystemUtils.dpToPixels(15), 0)
                dayView.setPadding(0, 0, SystemUtils.dpToPixels(15), 0)
            }

            WidgetSize.LARGE -> {
                ClockTextSizer.setTextSizes(WidgetManager, 28f, timeView, 20f, dayView)
                dateView.setTextSize(WidgetManager.scaleForDensity(48f))
                timeView.setPadding(0, 0, SystemUtils.dpToPixels(10), 0)
                dateView.setPadding(0, 0, SystemUtils.dpToPixels(10), 0)
                dayView.setPadding(0, 0, SystemUtils.dpToPixels(10), 0)
            }

            else -> {}
        }

        try {
            // An unreadable color string makes Color.parseColor throw, and the catch then paints
            // all three views white.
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
            // A throw from any call skips the calls after it, so a failure on the time view leaves
            // all three typefaces as they were.
            timeView.setTypeface(WidgetManager.getCachedFont("notable"), Typeface.NORMAL)
            dayView.setTypeface(WidgetManager.getCachedFont("notable"), Typeface.NORMAL)
            dateView.setTypeface(WidgetManager.getCachedFont(widget.font), Typeface.BOLD)
        } catch (ignored: Exception) {
        }
    }
}
