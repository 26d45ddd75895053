/*
 * Binds the Damion-style clock card. After the base binding it picks a display size, sizes the
 * hour and lower hour clocks through ClockTextSizer and the minute clock directly, and pushes the
 * minute clock down with top padding. It then applies the item's colour and fonts, and unlike the
 * Bebas card it sets no container padding.
 */
package app.widget.clock

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextClock
import app.widgets.WidgetItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

class DamionClockWidgetItem(
    private val widgetSize: WidgetSize,
    private val scene: String?
) : WidgetItemProvider<WidgetInfo>(widgetSize, scene = scene) {

    override fun getWidgetSize() = widgetSize

    /**
     * View type 53, next to 50 to 52 used by the other clock items.
     */
    override val itemViewType: Int = 53
    override val layoutId: Int = R.layout.item_widget_damion

    override fun getSource(): String? {
        return scene
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
        val tvHours = helper.getView<TextClock>(R.id.tvHours)
        val tvBottomHours = helper.getView<TextClock>(R.id.tvBottomHours)
        val tvMinutes = helper.getView<TextClock>(R.id.tvMinutes)
        // In home_list every third position from 0 is MEDIUM and the rest are SMALL; for example,
        // position 6 gives MEDIUM and 7 gives SMALL.
        val size = when (scene) {
            "home_list" -> {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            }
            else -> widgetSize
        }

        // Any size other than these three leaves the sizes and padding already on the views.
        when (size) {
            WidgetSize.SMALL -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    22f,
                    tvHours,
                    12f,
                    tvBottomHours
                )

                // The minute clock is sized on its own and moved down by 54 dp of top padding;
                // MEDIUM and LARGE use 44 and 100.
                tvMinutes.setTextSize(WidgetManager.scaleForDensity(28f))
                tvMinutes.setPadding(0, SystemUtils.dpToPixels(54), 0, 0)
            }
            WidgetSize.MEDIUM -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    30f,
                    tvHours,
                    16f,
                    tvBottomHours
                )

                tvMinutes.setTextSize(WidgetManager.scaleForDensity(50f))
                tvMinutes.setPadding(0, SystemUtils.dpToPixels(44), 0, 0)
            }
            WidgetSize.LARGE -> {

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    50f,
                    tvHours,
                    24f,
                    tvBottomHours
                )

                tvMinutes.setTextSize(WidgetManager.scaleForDensity(70f))
                tvMinutes.setPadding(0, SystemUtils.dpToPixels(100), 0, 0)
            }
            else -> {}
        }

        // If item.textColor fails to parse, all three clocks fall back to white.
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

        // Only the hour clock gets the fixed damion font; the lower hour clock keeps its layout
        // typeface and the minutes use item.font in bold.
        try {
            tvHours.setTypeface(WidgetManager.getCachedFont("damion"), Typeface.NORMAL)
            tvMinutes.setTypeface(WidgetManager.getCachedFont(item.font), Typeface.BOLD)
        } catch (e: Exception) {
            // keep the current typefaces
        }
    }

}
