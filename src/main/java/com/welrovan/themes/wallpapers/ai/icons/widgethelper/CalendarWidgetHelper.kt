/*
 * Renders several calendar widget styles into an already inflated view tree and keeps one shared
 * midnight refresh alarm registered. getAsyncLayoutId picks a skeleton layout from the view type,
 * and for 103 also from the size. prepareLayout then fills that layout with today's date, font,
 * color and size-dependent dimensions, and the grid styles build a Sunday-first month grid of day
 * cells. After rendering, prepareLayout registers the midnight broadcast to WidgetReceiver through
 * AlarmCanceller's shared pendingIntent and requestCounter. scheduleUpdate undoes the single
 * counter increment each instance makes, and it calls AlarmCanceller.cancelAlarm when the count
 * reaches zero.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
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
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.AlarmManagerCompat

import app.alarm.AlarmCanceller
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One helper instance takes part in the shared alarm bookkeeping through alarmScheduled, so state
 * lives both here and in AlarmCanceller's static fields.
 */
class CalendarWidgetHelper : BaseWidgetHelper() {
    /**
     * Set to true after this instance has added itself to AlarmCanceller.requestCounter, so
     * repeated prepareLayout calls on the same instance count it only once.
     */
    @JvmField
    val alarmScheduled = AtomicBoolean(false)
    /**
     * Chooses the skeleton layout by view type. Only 103 has separate small, medium and large
     * layouts; 101 and 102 use one layout for every size, and any other value falls to the default
     * layout.
     */
    override fun getAsyncLayoutId(info: WidgetInfo, widgetSize: WidgetSize): Int {
        return when (info.getViewType()) {
            101 -> {
                R.layout.skeleton_layout_calender_3
            }

            102 -> {
                R.layout.skeleton_layout_calender_4
            }

            103 -> {
                // Exhaustive over WidgetSize with no else branch, so adding a new size value means
                // adding a layout branch here before the code compiles.
                when (widgetSize) {
                    WidgetSize.SMALL -> {
                        R.layout.skeleton_layout_calender_6_small
                    }

                    WidgetSize.MEDIUM -> {
                        R.layout.skeleton_layout_calender_6_medium
                    }

                    WidgetSize.LARGE -> {
                        R.layout.skeleton_layout_calender_6_large
                    }
                }
            }

            else -> {
                // Default style; prepareLayout's else branch expects rootLayoutCalender,
                // txtDayName, txtDate and llWeek in this layout.
                R.layout.skeleton_layout_calender
            }
        }
    }

    /**
     * Pairs with the increment at the end of prepareLayout. The parameters are unused; only the
     * shared counter and cancelAlarm take part.
     */
    override fun scheduleUpdate(
        context: Context,
        appWidgetId: Int,
        size: WidgetSize,
        info: WidgetInfo?
    ) {
        // decrementAndGet is atomic, so cancelAlarm runs only for the call that brings the count
        // to exactly 0. A counter already at 0 drops to -1 without cancelling, and prepareLayout
        // then treats any value of 0 or below as needing a fresh alarm.
        AlarmCanceller.requestCounter.decrementAndGet().takeIf { it == 0 }?.also {
            AlarmCanceller.cancelAlarm(context)
        }
    }

    /**
     * Mutates the inflated layoutView in place for the style chosen by info's view type, then
     * handles the shared alarm. The views and appWidgetManager parameters are not touched here.
     * Each branch looks up view ids that must exist in the matching skeleton layout from
     * getAsyncLayoutId.
     */
    override suspend fun prepareLayout(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        appWidgetId: Int,
        size: WidgetSize,
        layoutView: View?,
        appWidgetManager: AppWidgetManager
    ) {
        // Without a layout nothing is drawn, and this early return also skips alarm registration
        // and the counter increment below.
        if (layoutView == null) return
        when (info.getViewType()) {
            101 -> {
                // This Calendar is later moved back to the grid start and then walked forward, so
                // today's values are read into locals first.
                val calendar = Calendar.getInstance()
                val currentMonth = calendar.get(Calendar.MONTH)
                val today = calendar.get(Calendar.DAY_OF_MONTH)
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek runs 0 to 6
                // and counts the days back to the Sunday of the current week.
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
                // Setting Sunday as first day and one minimal day makes WEEK_OF_MONTH independent
                // of the locale's defaults. Example: on Wednesday the 17th in a month whose 1st is
                // a Monday, dayOfWeek is 3 and weeks are 1–6, 7–13 and 14–20, so weekOfMonth is 2.
                // Stepping back 3 + 14 = 17 days reaches the Sunday before the 1st.
                val weekOfMonth = calendar.apply {
                    firstDayOfWeek = Calendar.SUNDAY
                    minimalDaysInFirstWeek = 1
                }.get(Calendar.WEEK_OF_MONTH) - 1
                val rootLine = layoutView.findViewById<LinearLayout>(R.id.rootLayoutCalender)
                val txtDate = layoutView.findViewById<TextView>(R.id.txtDate)
                // The "MMMM" pattern gives the full month name in the default locale.
                txtDate.text = DateFormat.format("MMMM", calendar)
                try {
                    val font = info.font
                    // A null or blank font name falls back to the cached "quicksand" font, and any
                    // other name is passed to getCachedFont as it stands.
                    val df = if (font.isNullOrBlank()) {
                        WidgetManager.instance.getCachedFont("quicksand")
                    } else {
                        WidgetManager.instance.getCachedFont(info.font)
                    }
                    txtDate.setTypeface(df, Typeface.BOLD)
                    // A null or blank textColor uses the default string. A non-blank value goes to
                    // Color.parseColor unchanged, so it must be in a form parseColor accepts, such
                    // as #RRGGBB or #AARRGGBB.
                    val colorString = info.textColor.let { color ->
                        if (color.isNullOrBlank()) "#ff59514a"
                        else info.textColor
                    }
                    txtDate.setTextColor(Color.parseColor(colorString))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure in the block, whether from the font lookup or a malformed color,
                    // lands here. Only the color is reset, so a typeface set before the failure
                    // stays.
                    txtDate.setTextColor(Color.parseColor("#ff59514a"))
                }
                // Margins on the root and the month title size depend on the widget size. Only
                // LARGE doubles the title to 36.
                when (size) {
                    WidgetSize.SMALL -> {
                        val padding = SystemUtils.dpToPx(12)
                        // This cast requires rootLayoutCalender's parent in the skeleton to be a
                        // RelativeLayout; any other parent type throws ClassCastException.
                        val lp = rootLine.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(padding, padding, padding, padding)
                        rootLine.layoutParams = lp
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    }

                    WidgetSize.MEDIUM -> {
                        // MEDIUM keeps wide side margins and a small top margin but no bottom
                        // margin, unlike the uniform margins of SMALL and LARGE.
                        val leftMar = SystemUtils.dpToPx(50)
                        val topMar = SystemUtils.dpToPx(5)
                        val rightMar = leftMar
                        val bottomMar = 0
                        val lp = rootLine.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(leftMar, topMar, rightMar, bottomMar)
                        rootLine.layoutParams = lp
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    }

                    WidgetSize.LARGE -> {
                        val padding = SystemUtils.dpToPx(20)
                        val lp = rootLine.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(padding, padding, padding, padding)
                        rootLine.layoutParams = lp
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    }
                }
                // Step back to the first day of the first week of the month grid
                calendar.add(Calendar.DAY_OF_YEAR, -(dayOfWeek + (weekOfMonth * 7)))
                // Emptied first so the grid holds only the cells built below, even if the view
                // already had children.
                val gridLayout = layoutView.findViewById<LinearLayout>(R.id.llWeek)
                gridLayout.removeAllViews()
                // Six rows of seven cells cover 42 days from the starting Sunday, enough for any
                // month. Rows holding no day of the current month are dropped below.
                val rows = 6
                for (row in 0 until rows) {
                    val rowLayout = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    // Becomes true when at least one cell in this row belongs to the current
                    // month, and it decides whether the row is attached.
                    var hasDay = false
                    for (col in 0 until 7) {
                        // Only the month field is compared. The 42-day span from the starting
                        // Sunday can touch the previous and next months but never the same month
                        // of another year, so this comparison is enough.
                        val isInCurrentMonth = calendar.get(Calendar.MONTH) == currentMonth
                        val isToday = isInCurrentMonth && calendar.get(Calendar.DAY_OF_MONTH) == today
                        val dayContainer = FrameLayout(context)
                        val dayTextView = TextView(context).apply {
                            gravity = Gravity.CENTER
                            val padding = SystemUtils.dpToPx(1)
                            setPadding(padding, padding, padding, padding)
                        }
                        // The cell is added with FrameLayout.LayoutParams before its size is set,
                        // and the size branches below cast to that type. Changing this order would
                        // leave layoutParams unset or of another type.
                        dayContainer.addView(
                            dayTextView, FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                        )
                        dayTextView.setTypeface(
                            WidgetManager.instance.getCachedFont("quicksand"), Typeface.BOLD
                        )
                        dayTextView.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        when (size) {
                            WidgetSize.SMALL -> {
                                val size = SystemUtils.dpToPx(20)
                                // The cast relies on the addView just above. The label size is
                                // fixed per widget size and the text is centered inside it.
                                val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                lp.width = size
                                lp.height = size
                                dayTextView.layoutParams = lp
                                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            }

                            WidgetSize.MEDIUM -> {
                                val size = SystemUtils.dpToPx(20)
                                val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                lp.width = size
                                lp.height = size
                                dayTextView.layoutParams = lp
                                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            }

                            WidgetSize.LARGE -> {
                                val size = SystemUtils.dpToPx(30)
                                val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                lp.width = size
                                lp.height = size
                                dayTextView.layoutParams = lp
                                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            }
                        }
                        try {
                            val colorString = info.textColor.let { color ->
                                if (
                                    color.isNullOrBlank()
                                ) {
                                    "#ff59514a"
                                } else {
                                    info.textColor
                                }
                            }
                            dayTextView.setTextColor(
                                Color.parseColor(colorString)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dayTextView.setTextColor(Color.parseColor("#ff59514a"))
                        }

                        // Only the current day gets a rounded background; every other cell has its
                        // background cleared to null.
                        if (isToday) {
                            val background = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = SystemUtils.dpToPxFloat(25)
                                try {
                                    // The textColor's leading '#' is dropped and "33" is put in
                                    // front as the alpha byte. A six-digit #RRGGBB becomes
                                    // #33RRGGBB. A null textColor yields "#33null", which
                                    // parseColor rejects, so the catch uses the default tint.
                                    setColor(Color.parseColor("#33${info.textColor?.substring(1)}"))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    setColor(Color.parseColor("#3359514a"))
                                }
                            }
                            dayTextView.background = background
                        } else {
                            dayTextView.background = null
                        }

                        // Days outside the month are made INVISIBLE rather than GONE, so they
                        // still take their column and each weekday stays in the same column in
                        // every row.
                        if (isInCurrentMonth) {
                            dayContainer.visibility = View.VISIBLE
                            hasDay = true
                        } else {
                            dayContainer.visibility = View.INVISIBLE
                        }
                        // Width 0 with weight 1 splits the row into seven equal columns whatever
                        // the text width.
                        rowLayout.addView(
                            dayContainer, LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1f
                            )
                        )

                        // Moves to the next cell's date. After 42 steps the calendar has passed
                        // the grid, and it is not read again in this branch.
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    }
                    // Row 0 always holds the 1st, so at least one row is kept. Example: a 28-day
                    // month starting on a Sunday fills rows 0–3 exactly, rows 4 and 5 are dropped,
                    // and the four rows share the height through weight 1.
                    if (hasDay) gridLayout.addView(
                        rowLayout, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            1f
                        )
                    )
                }
            }

            102 -> {
                // Single-day style: day number, month name and weekday name, with no grid.
                val calendar = Calendar.getInstance()
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Despite its name this holds DAY_OF_WEEK, 1 for Sunday to 7 for Saturday.
                val weekOfMonth = calendar.get(Calendar.DAY_OF_WEEK)
                val rootLayout = layoutView.findViewById<LinearLayout>(R.id.main)
                val dayWeek = layoutView.findViewById<TextView>(R.id.txtDayWeek)
                val month = layoutView.findViewById<TextView>(R.id.txtMonth)
                val date = layoutView.findViewById<TextView>(R.id.txtDay)
                try {
                    date.text = day.toString()
                    month.text = DateFormat.format("MMMM", calendar)
                    // DateFormatSymbols.weekdays is indexed by the Calendar DAY_OF_WEEK constants,
                    // with index 0 unused, so the raw 1–7 value picks the weekday name in the
                    // default locale.
                    dayWeek.text = DateFormatSymbols.getInstance().weekdays[weekOfMonth]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    dayWeek.setTypeface(WidgetManager.instance.getCachedFont("bebas"), Typeface.NORMAL)
                    month.setTypeface(WidgetManager.instance.getCachedFont("bebas"), Typeface.NORMAL)
                    // Unlike the other styles, no default name is used when info.font is blank;
                    // whatever getCachedFont returns for it is applied.
                    date.setTypeface(WidgetManager.instance.getCachedFont(info.font), Typeface.BOLD)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // All three labels share one parsed color. A malformed textColor sends all three
                // to the default in the catch.
                try {
                    val color = Color.parseColor(info.textColor)
                    date.setTextColor(color)
                    dayWeek.setTextColor(color)
                    month.setTextColor(color)
                } catch (_: Exception) {
                    val color = Color.parseColor("#ff59514a")
                    date.setTextColor(color)
                    dayWeek.setTextColor(color)
                    month.setTextColor(color)
                }
                // Each size sets the margins and all three text sizes together. As in the other
                // branches, the cast needs a RelativeLayout parent for the main view.
                when (size) {
                    WidgetSize.SMALL -> {
                        val padding = SystemUtils.dpToPx(12)
                        var lp = rootLayout.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(padding, padding, padding, padding)
                        rootLayout.layoutParams = lp

                        date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                        dayWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                        month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    }

                    WidgetSize.MEDIUM -> {
                        val horizontal = SystemUtils.dpToPx(30)
                        val vertical = SystemUtils.dpToPx(5)
                        var lp = rootLayout.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(horizontal, vertical, horizontal, vertical)
                        rootLayout.layoutParams = lp
                        date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38f)
                        dayWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                        month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                    }

                    WidgetSize.LARGE -> {
                        val padding = SystemUtils.dpToPx(20)
                        var lp = rootLayout.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(padding, padding, padding, padding)
                        rootLayout.layoutParams = lp

                        date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 66f)
                        dayWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
                        month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                    }
                }
            }

            103 -> {
                // Grid style with a weekday, month-and-day and optional year heading. Its colors
                // default to white rather than the default used by the other styles.
                val calendar = Calendar.getInstance()
                val currentMonth = calendar.get(Calendar.MONTH)
                val today = calendar.get(Calendar.DAY_OF_MONTH)
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
                val weekOfMonth = calendar.apply {
                    firstDayOfWeek = Calendar.SUNDAY
                    minimalDaysInFirstWeek = 1
                }.get(Calendar.WEEK_OF_MONTH) - 1
                val txtDayWeek = layoutView.findViewById<TextView>(R.id.txtDayWeek)
                val txtDate = layoutView.findViewById<TextView>(R.id.txtMonth)
                val txtYear = layoutView.findViewById<TextView>(R.id.txtYear)
                // The weekday and year come from a fresh Date with the default locale, not from
                // the calendar, which is moved later.
                txtDayWeek.text = SimpleDateFormat("E").format(Date())
                txtDate.text = "${DateFormat.format("MMMM", calendar)} $today"
                // Safe calls on txtYear let the same code serve skeleton variants whose layout has
                // no txtYear view.
                txtYear?.text = SimpleDateFormat("yyyy").format(Date())
                try {
                    // The default font here is "damion". It is applied to the date and the year
                    // but not to the weekday label, which keeps the layout's typeface.
                    val fontDate = if (info.font.isNullOrBlank()) {
                        WidgetManager.instance.getCachedFont("damion")
                    } else {
                        WidgetManager.instance.getCachedFont(info.font)
                    }
                    txtDate.setTypeface(fontDate, Typeface.NORMAL)
                    txtYear?.setTypeface(fontDate, Typeface.NORMAL)
                    // The same null-or-blank rule is evaluated three times, once per label, and
                    // every label gets the same result.
                    val colorDayWeek = info.textColor.let { color ->
                        if (color.isNullOrBlank()) "#ffffffff"
                        else info.textColor
                    }
                    txtDayWeek.setTextColor(Color.parseColor(colorDayWeek))
                    val colorDate = info.textColor.let { color ->
                        if (color.isNullOrBlank()) "#ffffffff"
                        else info.textColor
                    }
                    txtDate.setTextColor(Color.parseColor(colorDate))
                    txtYear?.setTextColor(
                        Color.parseColor(
                            info.textColor.let { color ->
                                if (color.isNullOrBlank()) "#ffffffff"
                                else info.textColor
                            }
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    txtDayWeek.setTextColor(Color.parseColor("#ffffffff"))
                    txtDate.setTextColor(Color.parseColor("#ffffffff"))
                    txtYear?.setTextColor(Color.parseColor("#ffffffff"))
                }
                // Sizes are given in pixels from SystemUtils.widthPercent, not in dip, so they
                // follow whatever that helper returns rather than the widget size alone.
                when (size) {
                    WidgetSize.SMALL -> {
                        txtDayWeek.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(20).toFloat()
                        )
                        txtDate.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(58).toFloat()
                        )
                    }

                    WidgetSize.MEDIUM -> {
                        txtDayWeek.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(20).toFloat()
                        )
                        txtDate.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(58).toFloat()
                        )
                    }

                    // Only LARGE sets a size for txtYear, and only LARGE gives the date 70 in
                    // place of 58.
                    WidgetSize.LARGE -> {
                        txtDayWeek.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(20).toFloat()
                        )
                        txtDate.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(70).toFloat()
                        )
                        txtYear?.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtils.widthPercent(20).toFloat()
                        )
                    }
                }
                // The small layout has no month grid
                if (size != WidgetSize.SMALL) {
                    // Same grid start as the 101 branch: step back dayOfWeek + weekOfMonth * 7
                    // days to the Sunday before or on the 1st.
                    calendar.add(Calendar.DAY_OF_YEAR, -(dayOfWeek + (weekOfMonth * 7)))
                    val gridLayout = layoutView.findViewById<LinearLayout>(R.id.llWeek)
                    gridLayout.removeAllViews()
                    val rows = 6
                    for (row in 0 until rows) {
                        val rowLayout = LinearLayout(context).apply {
                            orientation = LinearLayout.HORIZONTAL
                        }
                        var hasDay = false
                        for (col in 0 until 7) {
                            val isInCurrentMonth = calendar.get(Calendar.MONTH) == currentMonth
                            val isToday = isInCurrentMonth && calendar.get(Calendar.DAY_OF_MONTH) == today

                            val dayContainer = FrameLayout(context)
                            val dayTextView = TextView(context).apply {
                                gravity = Gravity.CENTER
                                val padding = SystemUtils.dpToPx(1)
                                setPadding(padding, padding, padding, padding)
                            }
                            dayContainer.addView(
                                dayTextView, FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    Gravity.CENTER
                                )
                            )
                            dayTextView.setTypeface(
                                WidgetManager.instance.getCachedFont("quicksand"), Typeface.BOLD
                            )
                            dayTextView.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                            // The empty else covers SMALL, which cannot reach here because the
                            // grid is built only for other sizes. It is still required because the
                            // when is used as an exhaustive statement over the enum.
                            when (size) {
                                WidgetSize.MEDIUM -> {
                                    val size = SystemUtils.dpToPx(20)
                                    val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                    lp.width = size
                                    lp.height = size
                                    dayTextView.layoutParams = lp
                                    dayTextView.setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(10).toFloat()
                                    )
                                }

                                WidgetSize.LARGE -> {
                                    val size = SystemUtils.dpToPx(30)
                                    val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                    lp.width = size
                                    lp.height = size
                                    dayTextView.layoutParams = lp
                                    dayTextView.setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14).toFloat()
                                    )
                                }

                                else -> {}
                            }
                            try {
                                val color = info.textColor.let { color ->
                                    if (color.isNullOrBlank()) "#ffffffff"
                                    else info.textColor
                                }
                                dayTextView.setTextColor(Color.parseColor(color))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                dayTextView.setTextColor(Color.parseColor("#ffffffff"))
                            }
                            if (isToday) {
                                val background = GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    cornerRadius = SystemUtils.dpToPxFloat(25)
                                    try {
                                        // Same tint construction as the other grids but with alpha
                                        // byte 4D, and with a white fallback to match this style's
                                        // white default text.
                                        setColor(Color.parseColor("#4D${info.textColor?.substring(1)}"))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        setColor(Color.parseColor("#4DFFFFFF"))
                                    }

                                }
                                dayTextView.background = background
                            } else {
                                dayTextView.background = null
                            }

                            if (isInCurrentMonth) {
                                dayContainer.visibility = View.VISIBLE
                                hasDay = true
                            } else {
                                dayContainer.visibility = View.INVISIBLE
                            }
                            rowLayout.addView(
                                dayContainer, LinearLayout.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1f
                                )
                            )

                            calendar.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        if (hasDay) {
                            gridLayout.addView(
                                rowLayout, LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    0,
                                    1f
                                )
                            )
                        }
                    }
                }
            }

            else -> {
                // Default style: italic weekday name over "Month day" and the month grid, using
                // the "dm" font by default.
                val calendar = Calendar.getInstance()
                val currentMonth = calendar.get(Calendar.MONTH)
                val today = calendar.get(Calendar.DAY_OF_MONTH)
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
                val weekOfMonth = calendar.apply {
                    firstDayOfWeek = Calendar.SUNDAY
                    minimalDaysInFirstWeek = 1
                }.get(Calendar.WEEK_OF_MONTH) - 1
                val rootLine = layoutView.findViewById<LinearLayout>(R.id.rootLayoutCalender)
                val txtDay = layoutView.findViewById<TextView>(R.id.txtDayName)
                val txtDate = layoutView.findViewById<TextView>(R.id.txtDate)
                // dayOfWeek + 1 restores the original DAY_OF_WEEK value, which is the index
                // DateFormatSymbols.weekdays expects.
                txtDay.text = DateFormatSymbols.getInstance().weekdays[dayOfWeek + 1]
                txtDate.text = "${DateFormat.format("MMMM", calendar)} $today"
                try {
                    val font = info.font
                    val df = if (font.isNullOrBlank()) {
                        // Only txtDay receives the chosen font. txtDate keeps the layout's
                        // typeface, and the grid cells always use "dm".
                        WidgetManager.instance.getCachedFont("dm")
                    } else {
                        WidgetManager.instance.getCachedFont(info.font)
                    }
                    txtDay.setTypeface(df, Typeface.ITALIC)
                    val colorString = info.textColor.let { color ->
                        if (color.isNullOrBlank()) "#ff59514a"
                        else info.textColor
                    }
                    txtDay.setTextColor(Color.parseColor(colorString))
                    txtDate.setTextColor(
                        Color.parseColor(
                            info.textColor.let { color ->
                                if (color.isNullOrBlank()) "#ff59514a"
                                else info.textColor
                            }
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    txtDay.setTextColor(Color.parseColor("#ff59514a"))
                    txtDate.setTextColor(Color.parseColor("#ff59514a"))
                }
                // The weekday line is the larger text at every size, and LARGE roughly doubles
                // both.
                when (size) {
                    WidgetSize.SMALL -> {
                        val padding = SystemUtils.dpToPx(12)
                        val lp = rootLine.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(padding, padding, padding, padding)
                        rootLine.layoutParams = lp
                        txtDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    }

                    WidgetSize.MEDIUM -> {
                        val horizontal = SystemUtils.dpToPx(50)
                        // Vertical margins are zero for MEDIUM, so only the sides are inset.
                        val vertical = SystemUtils.dpToPx(0)
                        val lp = rootLine.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(horizontal, vertical, horizontal, vertical)
                        rootLine.layoutParams = lp
                        txtDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    }

                    WidgetSize.LARGE -> {
                        val padding = SystemUtils.dpToPx(20)
                        val lp = rootLine.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(padding, padding, padding, padding)
                        rootLine.layoutParams = lp
                        txtDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)
                        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                    }
                }
                // Same grid start as the other branches. From here on the grid code matches the
                // 101 branch except for the "dm" italic cell font.
                calendar.add(Calendar.DAY_OF_YEAR, -(dayOfWeek + (weekOfMonth * 7)))
                val gridLayout = layoutView.findViewById<LinearLayout>(R.id.llWeek)
                gridLayout.removeAllViews()
                val rows = 6
                for (row in 0 until rows) {
                    val rowLayout = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    var hasDay = false
                    for (col in 0 until 7) {
                        val isInCurrentMonth = calendar.get(Calendar.MONTH) == currentMonth
                        val isToday = isInCurrentMonth && calendar.get(Calendar.DAY_OF_MONTH) == today
                        val dayContainer = FrameLayout(context)
                        val dayTextView = TextView(context).apply {
                            gravity = Gravity.CENTER
                            val padding = SystemUtils.dpToPx(1)
                            setPadding(padding, padding, padding, padding)
                        }
                        dayContainer.addView(
                            dayTextView, FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                        )
                        // Grid cells use "dm" italic whatever info.font says.
                        dayTextView.setTypeface(
                            WidgetManager.instance.getCachedFont("dm"), Typeface.ITALIC
                        )
                        dayTextView.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        when (size) {
                            WidgetSize.SMALL -> {
                                val size = SystemUtils.dpToPx(20)
                                val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                lp.width = size
                                lp.height = size
                                dayTextView.layoutParams = lp
                                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            }

                            WidgetSize.MEDIUM -> {
                                val size = SystemUtils.dpToPx(20)
                                val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                lp.width = size
                                lp.height = size
                                dayTextView.layoutParams = lp
                                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            }

                            WidgetSize.LARGE -> {
                                val size = SystemUtils.dpToPx(30)
                                val lp = dayTextView.layoutParams as FrameLayout.LayoutParams
                                lp.width = size
                                lp.height = size
                                dayTextView.layoutParams = lp
                                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            }
                        }
                        try {
                            val color = info.textColor.let { color ->
                                if (color.isNullOrBlank()) "#ff59514a"
                                else info.textColor
                            }
                            dayTextView.setTextColor(Color.parseColor(color))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dayTextView.setTextColor(Color.parseColor("#ff59514a"))
                        }
                        if (isToday) {
                            val background = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = SystemUtils.dpToPxFloat(25)
                                try {
                                    setColor(Color.parseColor("#33${info.textColor?.substring(1)}"))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    setColor(Color.parseColor("#3359514a"))
                                }
                            }
                            dayTextView.background = background
                        } else {
                            dayTextView.background = null
                        }

                        if (isInCurrentMonth) {
                            dayContainer.visibility = View.VISIBLE
                            hasDay = true
                        } else {
                            dayContainer.visibility = View.INVISIBLE
                        }
                        rowLayout.addView(
                            dayContainer, LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1f
                            )
                        )

                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    }
                    if (hasDay) {
                        gridLayout.addView(
                            rowLayout, LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                0,
                                1f
                            )
                        )
                    }
                }
            }
        }

        // Schedule Alarm for widget update
        val currentCount = AlarmCanceller.requestCounter.get()
        // A new alarm is registered when no instance has been counted yet or when pendingIntent
        // was cleared, for example by the failure handler below. Otherwise the existing
        // registration is reused instead of being set again on every render.
        if (currentCount <= 0 || AlarmCanceller.pendingIntent == null) {
            // WidgetReceiver must match this exact action string to handle the midnight refresh.
            val intent = Intent(context, WidgetReceiver::class.java).apply {
                action = "android.iconchanger.widget.action.ACTION_CALENDER_UPDATE"
            }
            // A fixed request code with the same intent gives the same PendingIntent identity each
            // time. FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE is required for
            // newer Android versions. An alarm set again with an equal PendingIntent replaces the
            // earlier one.
            AlarmCanceller.pendingIntent = PendingIntent.getBroadcast(
                context,
                11111, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // getSystemService may return null, and then nothing is scheduled, but pendingIntent
            // stays set.
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                // Midnight at the start of tomorrow in the default time zone. Milliseconds are not
                // cleared, so at 22:15:30.250 the trigger is 00:00:00.250 the next day.
                val calendar = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_YEAR, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }
                AlarmCanceller.pendingIntent?.let { pendingIntent ->
                    try {
                        // RTC is the non-wakeup wall-clock type, so if the device is asleep at
                        // midnight the broadcast arrives at its next wake. Any exception, such as
                        // a SecurityException when exact alarms are not permitted, leaves no alarm
                        // set and clears pendingIntent so a later render registers it again.
                        AlarmManagerCompat.setExactAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AlarmCanceller.pendingIntent = null
                    }
                }
            }
        }

        // Increment counter only once per helper instance
        if (!alarmScheduled.get()) {
            // The counter grows by one per helper instance that has rendered, and scheduleUpdate
            // takes that one back.
            AlarmCanceller.requestCounter.incrementAndGet()
            alarmScheduled.set(true)
        }
    }

    /**
     * Always returns the same container layout; info and widgetSize do not affect the result.
     */
    override fun createRemoteViews(
        context: Context,
        info: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_container_widget)
    }
}
