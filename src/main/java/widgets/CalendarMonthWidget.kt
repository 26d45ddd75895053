/*
 * Draws a widget card with the current month's name and a grid of its days, marking today with a
 * tinted rounded background. convert styles and sizes the month title for the WidgetSize, then
 * rewinds a Calendar to the Sunday on or before the 1st. It walks that Calendar forward across up
 * to six week rows of seven cells. Cells outside the month are kept but hidden, and week rows with
 * no day of the month are left out. The provider reports view type 101.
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

class CalendarMonthWidget(private val widgetSize: WidgetSize,private val widgetName: String?): WidgetItemProvider<WidgetInfo>(widgetSize,widgetName) {

    override val layoutId = R.layout.calendar_month_widget
    private val typeId = 101

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        val widgetInfo = item as WidgetInfo
        super.convert(helper, widgetInfo)
        val calendar = Calendar.getInstance()
        //当前月份
        val mCurrentMonth = calendar[Calendar.MONTH]
        //当前天
        val mCurrentDay = calendar[Calendar.DAY_OF_MONTH]
        val viewParent = helper.getView<View>(R.id.parent) as LinearLayout
        val textMonth = helper.getView<TextView>(R.id.text_month)
        // The "MMMM" pattern gives the full month name only; no day number is shown in the title.
        textMonth.text = DateFormat.format("MMMM", calendar)
        try {
            // A null or blank font falls back to the cached "quicksand" face, drawn bold. If the
            // lookup or the colour parse throws, the catch sets only the fallback colour.
            textMonth.setTypeface(WidgetManager.instance.getCachedFont(if(widgetInfo.font.isNullOrBlank()) "quicksand" else widgetInfo.font),Typeface.BOLD )
            textMonth.setTextColor(Color.parseColor(if(widgetInfo.textColor.isNullOrBlank()) "#FF59514A" else widgetInfo.textColor))
        }catch (e: Exception) {
            e.printStackTrace()
            textMonth.setTextColor(Color.parseColor("#FF59514A"))
        }
        when(widgetSize) {
            WidgetSize.SMALL -> {
                val margin = SystemUtils.dpToPx(12)
                // R.id.parent must be laid out inside a RelativeLayout, or this cast throws.
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(margin,margin,margin,margin) }
                textMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            }
            WidgetSize.MEDIUM -> {
                val marginH = SystemUtils.dpToPx(50)
                val marginV = SystemUtils.dpToPx(5)
                // Same as SMALL in text size (18 dp), but with 50 dp side margins, 5 dp on top and
                // 2 dp at the bottom.
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(marginH,marginV,marginH,SystemUtils.dpToPxFloat(2).toInt()) }
                textMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            }
            WidgetSize.LARGE -> {
                val margin = SystemUtils.dpToPx(20)
                viewParent.layoutParams = (viewParent.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(margin,margin,margin,margin) }
                textMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f);
            }
        }
        //本月第一周的第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Calendar.SUNDAY is 1, so this subtracts the 1st's weekday minus one. A 1st falling on a
        // Sunday stays put; a 1st on a Saturday goes back 6 days.
        calendar.add(Calendar.DAY_OF_YEAR, -(calendar[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY))
        //获取日历整体布局
        val calendarContainer = helper.getView<LinearLayout>(R.id.calendar_container)
        // Clears rows from any earlier bind of this holder before the grid is rebuilt.
        calendarContainer.removeAllViews()

        var day: Int
        var isCurrentMonth: Boolean
        // Six rows of seven cells cover 42 days. That is enough for any month, since at most 6
        // leading days plus 31 days come to 37.
        for (i in 0..5) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            var isEmptyWeek = true

            // 开始绘制一周的日期
            for (j in 0..6) {
                day = calendar[Calendar.DAY_OF_MONTH]
                isCurrentMonth = calendar[Calendar.MONTH] == mCurrentMonth //比较月份是否一致
                val isToday = isCurrentMonth && day == mCurrentDay
                //加载每个Item日期布局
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
                // Day numbers always use bold "quicksand", even when the WidgetInfo names another
                // font.
                tvDay.setTypeface(WidgetManager.instance.getCachedFont("quicksand"),Typeface.BOLD)
                tvDay.text = calendar[Calendar.DAY_OF_MONTH].toString()
                // Fixes each day label to a square of 20 dp (SMALL, MEDIUM) or 30 dp (LARGE), so
                // the today background has the same shape on every number.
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
                    // A blank or null colour uses the fallback directly; an unparseable one is
                    // caught and also gets the fallback.
                    tvDay.setTextColor(Color.parseColor(if(widgetInfo.textColor.isNullOrBlank()) "#FF59514A" else widgetInfo.textColor))
                }catch (e: Exception) {
                    e.printStackTrace()
                    tvDay.setTextColor(Color.parseColor("#FF59514A"))
                }
                if (isToday) {
                    //用圆角背景标出当前日期
                    val mDrawable = GradientDrawable()
                    mDrawable.setShape(GradientDrawable.RECTANGLE)
                    mDrawable.cornerRadius = SystemUtils.dpToPxFloat(25)
                    try {
                        // Builds "#33" plus the colour's digits after its first character.
                        // "#AB12CD" yields "#33AB12CD", a translucent version of the text colour.
                        // A null colour or any form other than "#RRGGBB" fails to parse, and the
                        // translucent fallback is used.
                        mDrawable.setColor(Color.parseColor("#33" + widgetInfo.textColor?.substring(1)))
                    }catch (e: Exception) {
                        e.printStackTrace()
                        mDrawable.setColor(Color.parseColor("#3359514A"))
                    }
                    tvDay.background = mDrawable
                }else {
                    tvDay.background = null
                }
                if (isCurrentMonth) { //判断每天是否是当月
                    isEmptyWeek = false
                    cellContainer.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the cell's share of the row width, so the visible days stay
                    // under the right weekday columns.
                    cellContainer.visibility = View.INVISIBLE
                }
                row.addView(cellContainer, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }

            // Rows made only of previous- or next-month days are not added. The month therefore
            // shows four to six rows, each given an equal share of the container height.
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
