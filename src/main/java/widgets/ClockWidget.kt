/*
 * Styles and sizes an hours-minutes-seconds clock widget whose three TextClock views keep their
 * own time. convert sets fonts and one shared text colour from the WidgetInfo, with a fallback
 * colour when parsing fails. It then sets margins and text sizes for the WidgetSize. The provider
 * reports view type 102 and returns the constructor's name and size.
 */
package widgets

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextClock

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

import app.widgets.WidgetItemProvider

class ClockWidget(private val widgetSize: WidgetSize,private val widgetName: String?): WidgetItemProvider<WidgetInfo>(widgetSize,widgetName) {

    override val layoutId = R.layout.clock_widget
    /**
     * Distinct from the calendar providers' 100 and 101, so clock items get their own view type.
     */
    private val typeId = 102

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        val widgetInfo = item as WidgetInfo
        super.convert(helper, widgetInfo)
        val viewParent = helper.getView<View>(R.id.clock_layout) as LinearLayout
        val clockHours = helper.getView<TextClock>(R.id.clock_hours)
        val clockMinutes = helper.getView<TextClock>(R.id.clock_minutes)
        val clockSeconds = helper.getView<TextClock>(R.id.clock_seconds)
        try {
            val manager = WidgetManager.instance
            // Minutes and seconds always use "bebas", while the hours use the WidgetInfo font with
            // no blank fallback. The calls run in this order, so if one lookup throws, the ones
            // after it are skipped and those views keep their layout typeface.
            clockMinutes.setTypeface(manager.getCachedFont("bebas"),Typeface.NORMAL )
            clockSeconds.setTypeface(manager.getCachedFont("bebas"),Typeface.NORMAL)
            clockHours.setTypeface(manager.getCachedFont(widgetInfo.font),Typeface.BOLD)
        }catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A null or unparseable textColor makes parseColor throw. The catch then puts the
            // fallback colour on all three views, so they never end up with mixed colours.
            val parseColor = Color.parseColor(widgetInfo.textColor)
            clockHours.setTextColor(parseColor)
            clockMinutes.setTextColor(parseColor)
            clockSeconds.setTextColor(parseColor)
        }catch (e: Exception) {
            val parseColor = Color.parseColor("#FF59514A")
            clockHours.setTextColor(parseColor)
            clockMinutes.setTextColor(parseColor)
            clockSeconds.setTextColor(parseColor)
        }
        when(widgetSize) {
            WidgetSize.SMALL -> {
                val margin = SystemUtils.dpToPx(10)
                // R.id.clock_layout must sit in a RelativeLayout in the inflated layout, or this
                // cast throws.
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(margin,margin,margin,margin) }
                clockHours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                clockMinutes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                clockSeconds.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            WidgetSize.MEDIUM -> {
                val marginH = SystemUtils.dpToPx(30)
                val marginV = SystemUtils.dpToPx(5)
                // MEDIUM uses wider 30 dp side margins with 5 dp top and bottom, unlike the even
                // margins of SMALL and LARGE.
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(marginH,marginV,marginH,marginV) }
                clockHours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38f)
                clockMinutes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                clockSeconds.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            }
            WidgetSize.LARGE -> {
                val margin = SystemUtils.dpToPx(20)
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(margin,margin,margin,margin) }
                // At every size the hours are the largest text, then minutes, then seconds. For
                // LARGE that is 66, 48 and 34 dp.
                clockHours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 66f)
                clockMinutes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
                clockSeconds.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
            }
        }
    }

    override val itemViewType: Int get() {
        return typeId
    }

    /**
     * Returns the name given to the constructor, which may be null.
     */
    override fun getSource(): String? {
        return widgetName
    }

    override fun getWidgetSize(): WidgetSize {
        return widgetSize
    }

}
