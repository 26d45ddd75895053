/*
 * Binds the Quicksand-style clock card. After the base binding it picks a display size, has
 * ClockTextSizer size the minute and hour clocks, and sizes the lower hour clock directly. It then
 * applies the item's colour and fonts, and sets no padding.
 */
package app.widget.clock

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextClock
import app.widgets.WidgetItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

class QuicksandClockWidgetItem(
    private val widgetSize: WidgetSize,
    private val scene: String?
) : WidgetItemProvider<WidgetInfo>(widgetSize, scene = scene) {

    override fun getWidgetSize() = widgetSize

    /**
     * View type 51 among the clock items' 50 to 53.
     */
    override val itemViewType: Int = 51
    override val layoutId: Int = R.layout.item_widget_quicksand

    override fun getSource(): String? {
        return scene
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
        val tvHours = helper.getView<TextClock>(R.id.tvHours)
        val tvBottomHours = helper.getView<TextClock>(R.id.tvBottomHours)
        val tvMinutes = helper.getView<TextClock>(R.id.tvMinutes)
        // home_list alternates by position: 0 gives MEDIUM, 1 and 2 give SMALL, and 3 gives MEDIUM
        // again. Other scenes use the constructor's size.
        val size = when (scene) {
            "home_list" -> {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            }
            else -> widgetSize
        }

        // Only SMALL, MEDIUM and LARGE change sizes; any other size leaves the recycled views as
        // they were.
        when (size) {
            WidgetSize.SMALL -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    30f,
                    tvMinutes,
                    16f,
                    tvHours
                )

                // The lower hour clock gets the smallest text: 10 here, against 16 for hours and
                // 30 for minutes.
                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(10f))
            }
            WidgetSize.MEDIUM -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    40f,
                    tvMinutes,
                    22f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(12f))
            }
            WidgetSize.LARGE -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    70f,
                    tvMinutes,
                    36f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(20f))
            }
            else -> {}
        }

        // Any exception from parsing item.textColor turns all three clocks white.
        try {
            val color = Color.parseColor(item.textColor)
            tvMinutes.setTextColor(color)
            tvHours.setTextColor(color)
            tvBottomHours.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            tvMinutes.setTextColor(color)
            tvHours.setTextColor(color)
            tvBottomHours.setTextColor(color)
        }

        // Both hour clocks use the fixed quicksand font and the minutes use item.font in bold; a
        // throw partway leaves the earlier views changed.
        try {
            tvHours.setTypeface(WidgetManager.getCachedFont("quicksand"), Typeface.NORMAL)
            tvBottomHours.setTypeface(WidgetManager.getCachedFont("quicksand"), Typeface.NORMAL)
            tvMinutes.setTypeface(WidgetManager.getCachedFont(item.font), Typeface.BOLD)
        } catch (e: Exception) {
            // keep the current typefaces
        }
    }

}
