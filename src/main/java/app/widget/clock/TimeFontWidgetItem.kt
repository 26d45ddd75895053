/*
 * Binds the time-font clock card. After the base binding it chooses a display size, sizes the
 * minute and hour clocks through ClockTextSizer and the lower hour clock directly, then applies
 * the item's colour and fonts, with no padding changes.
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

class TimeFontWidgetItem(
    private val widgetSize: WidgetSize,
    private val scene: String?
) : WidgetItemProvider<WidgetInfo>(widgetSize, scene = scene) {

    override fun getWidgetSize() = widgetSize

    /**
     * View type 50, the lowest of the clock items.
     */
    override val itemViewType: Int = 50
    override val layoutId: Int = R.layout.item_widget_timefont

    override fun getSource(): String? {
        return scene
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
        val tvHours = helper.getView<TextClock>(R.id.tvHours)
        val tvBottomHours = helper.getView<TextClock>(R.id.tvBottomHours)
        val tvMinutes = helper.getView<TextClock>(R.id.tvMinutes)
        // In home_list, positions divisible by 3 show MEDIUM and the others SMALL; for example, 9
        // gives MEDIUM and 10 gives SMALL.
        val size = when (scene) {
            "home_list" -> {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            }
            else -> widgetSize
        }

        // Any size other than these three leaves the text sizes already on the views.
        when (size) {
            WidgetSize.SMALL -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    36f,
                    tvMinutes,
                    20f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(12f))
            }
            WidgetSize.MEDIUM -> {

                // MEDIUM nearly doubles the SMALL minute size, 70 against 36.
                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    70f,
                    tvMinutes,
                    28f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(16f))
            }
            WidgetSize.LARGE -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    80f,
                    tvMinutes,
                    43f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(29f))
            }
            else -> {}
        }

        // A textColor that fails to parse gives white text on all three clocks.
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

        // Only the hour clock gets the fixed dm font; the lower hour clock keeps its layout
        // typeface, and the minutes use item.font in bold.
        try {
            tvHours.setTypeface(WidgetManager.getCachedFont("dm"), Typeface.NORMAL)
            tvMinutes.setTypeface(WidgetManager.getCachedFont(item.font), Typeface.BOLD)
        } catch (e: Exception) {
            // keep the current typefaces
        }
    }

}
