/*
 * Binds the Bebas-style three-part TextClock card. It picks a display size, sizes the minute, hour
 * and lower hour clocks and the container's right padding for it, then applies the item's text
 * colour and fonts. The base WidgetItemProvider.convert runs before any of these view changes.
 */
package app.widget.clock

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextClock
import app.widgets.WidgetItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

class BebasClockWidgetItem(
    private val widgetSize: WidgetSize,
    private val scene: String?
) : WidgetItemProvider<WidgetInfo>(widgetSize, scene = scene) {

    override fun getWidgetSize() = widgetSize

    /**
     * View type 52 sets this provider's items apart from the other clock items, which use 50, 51
     * and 53.
     */
    override val itemViewType: Int = 52
    override val layoutId: Int = R.layout.item_widget_bebas

    override fun getSource(): String? {
        return scene
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
        val tvHours = helper.getView<TextClock>(R.id.tvHours)
        val tvBottomHours = helper.getView<TextClock>(R.id.tvBottomHours)
        val tvMinutes = helper.getView<TextClock>(R.id.tvMinutes)
        val root = helper.getView<LinearLayout>(R.id.container)
        // In the home_list scene the size follows list position: positions 0 and 3 give MEDIUM,
        // and 1, 2 and 4 give SMALL. Other scenes use the constructor's size.
        val size = when (scene) {
            "home_list" -> {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            }
            else -> widgetSize
        }

        // Sizes other than SMALL, MEDIUM and LARGE change no sizes or padding, so a recycled view
        // keeps its earlier values.
        when (size) {
            WidgetSize.SMALL -> {
                root.setPadding(0, 0, SystemUtils.dpToPixels(14), 0)

                // ClockTextSizer gets the minute clock at 30 and the hour clock at 16.
                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    30f,
                    tvMinutes,
                    16f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(12f))
            }
            WidgetSize.MEDIUM -> {
                root.setPadding(0, 0, SystemUtils.dpToPixels(30), 0)

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    36f,
                    tvMinutes,
                    18f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(14f))
            }
            WidgetSize.LARGE -> {
                root.setPadding(0, 0, SystemUtils.dpToPixels(14), 0)

                ClockTextSizer.setTextSizes(
                    WidgetManager,
                    70f,
                    tvMinutes,
                    36f,
                    tvHours
                )

                tvBottomHours.setTextSize(WidgetManager.scaleForDensity(24f))
            }
            else -> {}
        }

        // Any exception from parsing item.textColor falls back to white for all three clocks.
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

        // The hour clocks use the fixed bebas font and the minutes use item.font in bold. If a
        // lookup throws, views set before it keep the new font and the rest keep theirs.
        try {
            tvHours.setTypeface(WidgetManager.getCachedFont("bebas"), Typeface.NORMAL)
            tvBottomHours.setTypeface(WidgetManager.getCachedFont("bebas"), Typeface.NORMAL)
            tvMinutes.setTypeface(WidgetManager.getCachedFont(item.font), Typeface.BOLD)
        } catch (e: Exception) {
            // keep the current typefaces
        }
    }

}
