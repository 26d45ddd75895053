/*
 * Draws a widget card showing today's weekday, the month name with today's date, and a month grid
 * with today highlighted. The card text takes its font and colour from the WidgetInfo, with a
 * fallback colour when parsing fails. convert first sets the header text, font and colours, then
 * sizes the header for the WidgetSize. Last, it rebuilds the grid from a Calendar that is rewound
 * to the Sunday on or before the 1st and then moved forward one day per cell. The provider reports
 * view type 100, and its source and size are the constructor values.
 */
package widgets

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

import app.widgets.WidgetItemProvider

import java.util.Calendar

class CalendarDetailWidget(private val widgetSize: WidgetSize,private val widgetName: String?): WidgetItemProvider<WidgetInfo>(widgetSize,widgetName) {

    override val layoutId = R.layout.calendar_detail_widget
    /**
     * Returned by itemViewType. CalendarMonthWidget uses 101 and ClockWidget uses 102, so each
     * provider's items get their own view type.
     */
    private val typeId = 100

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        val widgetInfo = item as WidgetInfo
        super.convert(helper, widgetInfo)
        val calendar = Calendar.getInstance()
        val mCurrentMonth = calendar[Calendar.MONTH]
        val mCurrentDay = calendar[Calendar.DAY_OF_MONTH]
        val dayWeek = calendar[Calendar.DAY_OF_WEEK] // 今天是星期几
        val viewParent = helper.getView<View>(R.id.parent) as LinearLayout
        val textDay = helper.getView<TextView>(R.id.text_day)
        val textMonth = helper.getView<TextView>(R.id.text_month)
        val instance = WidgetManager.instance
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the value is used as the index
        // with no shift.
        textDay.text = WidgetManager.weekdays[dayWeek]
        // The full month name from the "MMMM" pattern, a space, then today's day number, e.g. a
        // month name followed by " 7" on the 7th.
        textMonth.text = DateFormat.format("MMMM", calendar).toString() +" " +mCurrentDay
        try {
            // A null or blank font falls back to the cached "dm" face. Either way the weekday text
            // is drawn italic.
            if(!widgetInfo.font.isNullOrBlank()) {
                textDay.setTypeface(instance.getCachedFont(widgetInfo.font), Typeface.ITALIC)
            }else{
                textDay.setTypeface(instance.getCachedFont("dm"),Typeface.ITALIC)
            }
            // Color.parseColor throws on a string it cannot parse, and the catch then puts the
            // fallback colour on both header texts. The catch also runs if a font lookup above
            // throws, in which case neither colour line here runs.
            textDay.setTextColor(Color.parseColor(if(widgetInfo.textColor.isNullOrBlank()) "#FF59514A" else widgetInfo.textColor))
            textMonth.setTextColor(Color.parseColor(if(widgetInfo.textColor.isNullOrBlank()) "#FF59514A" else widgetInfo.textColor))
        }catch (e: Exception) {
            e.printStackTrace()
            textDay.setTextColor(Color.parseColor("#FF59514A"))
            textMonth.setTextColor(Color.parseColor("#FF59514A"))
        }
        when(widgetSize) {
            WidgetSize.SMALL -> {
                val margin = SystemUtils.dpToPx(12)
                // The cast needs the R.id.parent view to sit directly in a RelativeLayout in the
                // inflated layout. Any other parent type throws ClassCastException here.
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(margin,margin,margin,margin) }
                textDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                textMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            }
            WidgetSize.MEDIUM -> {
                val marginH = SystemUtils.dpToPx(50)
                val marginV = SystemUtils.dpToPx(5)
                // MEDIUM uses wide 50 dp side margins and a thinner bottom margin: 2 dp, truncated
                // to whole pixels, against 5 dp on top.
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(marginH,marginV,marginH,SystemUtils.dpToPxFloat(2).toInt()) }
                textDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                textMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            }
            WidgetSize.LARGE -> {
                val margin = SystemUtils.dpToPx(20)
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(margin,margin,margin,margin) }
                textDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
                textMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
            }
        }
        // 回到本月第一周的第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.DAY_OF_YEAR, -(calendar[Calendar.DAY_OF_WEEK] - 1))

        //获取日历整体布局
        val calendarContainer = helper.getView<LinearLayout>(R.id.calendar_container)
        // Each call builds a new set of rows. Without this clear, binding the same holder again
        // would add a second grid under the first.
        calendarContainer.removeAllViews()

        var day: Int
        var isCurrentMonth: Boolean
        // The calendar was moved to the 1st and then back to the Sunday on or before it. For a
        // month that begins on a Thursday, it goes back 4 days from the 1st to that Sunday.
        // Six rows of seven cells cover any month, even a 31-day month
        // starting on a Saturday.
        for (i in 0..5) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            var isEmptyWeek = true

            // 开始绘制一周的日期
            for (j in 0..6) {
                day = calendar[Calendar.DAY_OF_MONTH]
                // Only MONTH is compared, not YEAR. That is enough because the grid spans at most
                // 42 consecutive days, so no other day in it can share today's month number.
                isCurrentMonth = calendar[Calendar.MONTH] == mCurrentMonth
                val isToday = isCurrentMonth && day == mCurrentDay
                val cellContainer = FrameLayout(context)
                val tvDay = TextView(context)
                tvDay.gravity = Gravity.CENTER
                val padding = SystemUtils.dpToPx(1)
                tvDay.setPadding(padding, padding, padding, padding)
                cellContainer.addView(
                    tvDay,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                )
                // Day cells always use the "dm" face, whatever font the WidgetInfo names.
                tvDay.setTypeface(instance.getCachedFont("dm"),Typeface.ITALIC)
                tvDay.text = calendar[Calendar.DAY_OF_MONTH].toString()
                // The TextView gets a fixed square size, 20 dp for SMALL and MEDIUM and 30 dp for
                // LARGE. This gives the today highlight the same footprint on every day number.
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        val size = SystemUtils.dpToPx(20)
                        tvDay.layoutParams = (tvDay.layoutParams as FrameLayout.LayoutParams).apply {
                            width = size
                            height = size
                        }
                        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                    }
                    WidgetSize.MEDIUM -> {
                        val size = SystemUtils.dpToPx(20)
                        tvDay.layoutParams = (tvDay.layoutParams as FrameLayout.LayoutParams).apply {
                            width = size
                            height = size
                        }
                        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                    }
                    WidgetSize.LARGE -> {
                        val size = SystemUtils.dpToPx(30)
                        tvDay.layoutParams = (tvDay.layoutParams as FrameLayout.LayoutParams).apply {
                            width = size
                            height = size
                        }
                        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                    }
                }
                try {
                    tvDay.setTextColor(Color.parseColor(if(widgetInfo.textColor.isNullOrBlank()) "#FF59514A" else widgetInfo.textColor))
                }catch (e: Exception) {
                    e.printStackTrace()
                    tvDay.setTextColor(Color.parseColor("#FF59514A"))
                }
                if (isToday) {
                    val mDrawable = GradientDrawable()
                    mDrawable.setShape(GradientDrawable.RECTANGLE)
                    // 25 dp is more than half of either square side (10 or 15 dp), so the
                    // highlight's corners are fully rounded.
                    mDrawable.cornerRadius = SystemUtils.dpToPxFloat(25)
                    try {
                        // "#33" is put in front of the hex digits after '#', making an #AARRGGBB
                        // string with alpha 33. For example, "#123456" becomes "#33123456". An
                        // eight-digit colour, a null colour ("#33null") or a string without a
                        // leading '#' gives an unparseable value, and the fallback in the catch is
                        // used.
                        mDrawable.setColor(Color.parseColor("#33" + widgetInfo.textColor?.substring(1)))
                    }catch (e: Exception) {
                        e.printStackTrace()
                        mDrawable.setColor(Color.parseColor("#3359514A"))
                    }
                    tvDay.background = mDrawable
                }else {
                    tvDay.background = null
                }
                // Days outside the month are hidden with INVISIBLE rather than GONE. This keeps
                // their weighted space in the row, so the 1st stays under its weekday column.
                if (isCurrentMonth) {
                    isEmptyWeek = false
                    cellContainer.visibility = View.VISIBLE
                } else {
                    cellContainer.visibility = View.INVISIBLE
                }
                // Zero width with weight 1 splits the row into seven equal columns.
                row.addView(cellContainer, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                // Advances the shared calendar by one cell. After 42 calls it has passed the end
                // of the grid, and convert does not use it again.
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }

            // A row is added only if at least one of its cells falls in the current month. For
            // example, a 28-day month starting on a Sunday fills rows 0–3 exactly, and rows 4 and
            // 5 are dropped. Each added row gets weight 1, so the rows that remain share the
            // container height equally.
            if (!isEmptyWeek) {
                calendarContainer.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
        }

    }

    override val itemViewType: Int get() {
        return typeId
    }

    override fun getSource(): String? {
        return widgetName
    }

    override fun getWidgetSize(): WidgetSize {
        return widgetSize
    }

}
