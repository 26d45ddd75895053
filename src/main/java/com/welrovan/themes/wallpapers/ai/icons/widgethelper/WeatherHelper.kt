/*
 * Renders the weather home-screen widgets. It picks a layout for each view type and size, can load
 * a background bitmap, fills the inflated views from the cached weather, and keeps an hourly
 * refresh alarm armed. prepareLayout is the main path: it branches on the view type, scales text
 * as a percentage of screen width, colours it from widgetInfo.textColor, and fills the current,
 * hourly and daily rows through bindCommonViews, bindHourlyForecast and the three icon setters.
 * After binding, it arms a broadcast alarm for the next full hour when AlarmCancelUtil holds no
 * active count or no PendingIntent, and it adds this instance to the shared
 * AlarmCancelUtil.requestCounter. scheduleUpdate takes one off that counter and cancels the alarm
 * once the count reaches zero. Weather is read from WeatherHelper2.getCurrentWeather on every
 * bind; if its day or hour list is empty, the text keeps whatever the layout defines.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.AlarmManagerCompat

import app.alarm.AlarmCancelUtil

import com.bumptech.glide.Glide

import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper as WeatherHelper2
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherHour
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import extensions.toGlideModel

/**
 * Fills in BaseWidgetHelper's hooks for weather widgets. Each instance carries its own
 * alarmRegistered flag, so the count it adds to the shared counter is tracked per instance and not
 * per widget id.
 */
class WeatherHelper : BaseWidgetHelper() {

    /**
     * Undoes one prepareLayout registration on the shared counter. Only the call that brings the
     * count to exactly zero cancels the alarm through AlarmCancelUtil. The widget id, size and
     * info are not used.
     */
    override fun scheduleUpdate(context: Context, widgetId: Int, size: WidgetSize, widgetInfo: WidgetInfo?) {
        // decrementAndGet is atomic, so concurrent binds and removals never lose an update. For
        // example, a count of 2 becomes 1 and the alarm stays, while a count of 1 becomes 0 and
        // the alarm is cancelled.
        val count = AlarmCancelUtil.requestCounter.decrementAndGet()

        // A call made when the count is already 0 drives it to -1 and cancels nothing. The count
        // <= 0 check in prepareLayout then arms the alarm again on the next bind.
        if (count == 0) {
            AlarmCancelUtil.cancelAlarm(context)
        }
    }


    /**
     * Set on the first prepareLayout that reaches the end of its body, so this instance adds to
     * requestCounter once. Later binds on the same instance leave the counter alone.
     */
    private val alarmRegistered = AtomicBoolean(false)

    /**
     * Returns only the loading layout as the first RemoteViews. The real content comes from the
     * layout chosen in getAsyncLayoutId and filled in prepareLayout.
     */
    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize,
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_weather_base_loading)
    }

    /**
     * Gives the widget background. View type 351 gets a bitmap loaded from imgUrl and cropped to
     * the widget's pixel size. Every other type is handed to drawBgViewImpl with the same size,
     * context and URL. The result is null when loading fails.
     */
    override suspend fun drawBgView(
        applyRemoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        size: WidgetSize,
        context: Context,
        widgetId: Int,
        imgUrl: String,
        bgView:View?,
        appWidgetManager: AppWidgetManager,
        parentPackage: String?
    ): Any? {
        // Only view type 351 takes the Glide path here. The other arguments (remote views, widget
        // id, bgView, manager, parent package) are not read in either branch.
        return when (widgetInfo.getViewType()) {
            351 -> {
                try {
                    // Gives the target size for the bitmap, so Glide decodes and centre-crops to
                    // the widget's real pixel size instead of the full source size.
                    val (width, height) = WidgetManager.getSizePixels(size)

                    // submit().get() blocks until the bitmap is ready, so it runs on the IO
                    // dispatcher and the suspending caller's thread stays free.
                    withContext(Dispatchers.IO) {
                        try {
                            Glide.with(context)
                                .asBitmap()
                                .load(imgUrl.toGlideModel())
                                .centerCrop()
                                .submit(width, height)
                                .get()
                        } catch (e: Exception) {
                            // A failed or interrupted load turns into null here, which the caller
                            // receives as no background bitmap.
                            null
                        }
                    }
                } catch (e: Exception) {
                    // The outer catch covers failures outside the Glide call, such as
                    // getSizePixels, and also yields null.
                    e.printStackTrace()
                    null
                }
            }

            else -> drawBgViewImpl(size, context, imgUrl)
        }

    }

    /**
     * Maps each view type and size to the layout that prepareLayout fills. For example, view type
     * 352 at MEDIUM gives widget_weather_8_md.
     */
    override fun getAsyncLayoutId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {


        return when (widgetInfo.getViewType()) {
            351 -> {

                when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.widget_weather_7_sm
                    WidgetSize.MEDIUM -> R.layout.widget_weather_7_md
                    WidgetSize.LARGE -> R.layout.widget_weather_7_lg
                }


            }
            352 -> {

                when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.widget_weather_8_sm
                    WidgetSize.MEDIUM -> R.layout.widget_weather_8_md
                    WidgetSize.LARGE -> R.layout.widget_weather_8_lg
                }


            }
            354 -> {

                when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.widget_weather_10_sm
                    WidgetSize.MEDIUM -> R.layout.widget_weather_10_md
                    WidgetSize.LARGE -> R.layout.widget_weather_10_lg
                }


            }
            else -> {

                // Every view type not listed above, including 350 and 353, shares the _9 layouts.
                // bindCommonViews therefore expects those layouts to hold all the ids it looks up.
                when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.widget_weather_9_sm
                    WidgetSize.MEDIUM -> R.layout.widget_weather_9_md
                    WidgetSize.LARGE -> R.layout.widget_weather_9_lg
                }


            }
        }
    }

    /**
     * Fills the inflated view tree for the widget's view type, then makes sure the hourly refresh
     * alarm is armed and counted. It is a suspend function, but the binding here does not suspend.
     */
    @SuppressLint("SetTextI18n")
    override suspend fun prepareLayout(
        context: Context,
        rv: RemoteViews,
        widgetInfo: WidgetInfo,
        bitmapSize: Int,
        size: WidgetSize,
        applyViews: View?,
        appWidgetManager: AppWidgetManager
    ) {

        // Without an inflated tree nothing is bound. This return also skips the alarm setup and
        // the counter increment at the end of the method.
        if (applyViews == null) return

        when (widgetInfo.getViewType()) {
            // View type 350 uses the shared binding with no custom typeface, so the text keeps the
            // layout's fonts and gets no trailing spaces.
            350 -> {
                bindCommonViews(applyViews, size, widgetInfo, null)
            }

            // View type 351 has no city or unit fields. Its current temperature text carries the
            // unit inline, and its icons come from weatherIconMapB.
            351 -> {
                val tvCurrentTemp = applyViews.findViewById<TextView>(R.id.tvCurrentTemp)
                val tvHighLow = applyViews.findViewById<TextView>(R.id.tvHighLow)
                val tvWeatherCondition = applyViews.findViewById<TextView>(R.id.tvWeatherCondition)
                val imgWeather = applyViews.findViewById<ImageView>(R.id.imgWeather)

                val textColor = widgetInfo.textColor

                applyTextColor(tvCurrentTemp, textColor)
                applyTextColor(tvHighLow, textColor)
                applyTextColor(tvWeatherCondition, textColor)

                // At SMALL only the current temperature is resized. The high/low and condition
                // views keep the sizes defined in the layout.
                when (size) {
                    WidgetSize.SMALL -> {
                        tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(28))
                    }

                    WidgetSize.MEDIUM -> {
                        tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(28))
                        tvHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(9))
                        tvWeatherCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(9))
                    }

                    WidgetSize.LARGE -> {
                        tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(36))
                        tvHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(12))
                        tvWeatherCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(12))
                    }
                }

                // Read again on every bind, so each redraw shows whatever weather WeatherHelper2
                // holds at that moment.
                val model = WeatherHelper2.getCurrentWeather()
                // The !! accesses below rely on this check: both lists must be non-null and hold
                // at least one entry.
                if (model != null && !model.day.isNullOrEmpty() && !model.hour.isNullOrEmpty()) {

                    // The first daily entry supplies the condition and the high/low values. The
                    // first hourly entry supplies the current temperature.
                    val condition = model.day!![0].day
                    val lowTemp = model.day!![0].temperature?.minimum
                    val highTemp = model.day!![0].temperature?.maximum
                    val currentTemp = model.hour!![0]

                    // The unit is taken from the daily minimum. For example, an hourly value of 21
                    // with unit C shows as "21°C".
                    tvCurrentTemp.text = "${currentTemp.temperature?.value}°${lowTemp?.unit}"

                    if (condition != null) {
                        setWeatherIconAlt(imgWeather, condition.weatherIcon)
                    }

                    // MEDIUM and LARGE add the condition text, the high/low line such as "H:25°
                    // L:14°", and one row for every hourly entry, since a null typeface leaves no
                    // limit for this view type.
                    if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                        tvWeatherCondition.text = condition?.iconPhrase
                        tvHighLow.text = "H:${highTemp?.value}° L:${lowTemp?.value}°"
                        bindHourlyForecast(applyViews, model.hour!!, widgetInfo, null)
                    }

                    // Only LARGE adds the multi-day row, using daily entries 1 to 3 after the
                    // first one.
                    if (size == WidgetSize.LARGE) {

                        val days = model.day!!
                        val forecastContainer = applyViews.findViewById<LinearLayout>(R.id.forecastContainer)

                        (1..3).forEach { i ->
                            try {
                                // Indexing past the end throws, and the catch below skips that
                                // day. With three daily entries, days 1 and 2 are added and index
                                // 3 is dropped without a sign.
                                val day = days[i]
                                // Inflated with no parent, so the layout root gets no params. The
                                // weighted params are supplied in addView below.
                                val itemView = LayoutInflater.from(applyViews.context).inflate(
                                    R.layout.widget_weather_item_day_7,
                                    null,
                                    false
                                )

                                val tvDayName = itemView.findViewById<TextView>(R.id.tvDayName)
                                val imgDayWeather = itemView.findViewById<ImageView>(R.id.imgDayWeather)
                                val tvDayHigh = itemView.findViewById<TextView>(R.id.tvDayHigh)
                                val tvDayLow = itemView.findViewById<TextView>(R.id.tvDayLow)

                                day.day?.let { setWeatherIconAlt(imgDayWeather, it.weatherIcon) }

                                val dailyMin = day.temperature?.minimum
                                val dailyMax = day.temperature?.maximum

                                tvDayHigh.text = "${dailyMax?.value}°"
                                tvDayLow.text = "${dailyMin?.value}°"
                                // epochDate is in seconds, and it is multiplied by 1000 to give
                                // Date the milliseconds it expects.
                                tvDayName.text = getWeekDayName(Date(day.epochDate * 1000))

                                tvDayHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(12))
                                tvDayLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(12))
                                tvDayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(12))

                                applyTextColor(
                                    tvDayHigh,
                                    widgetInfo.textColor
                                )
                                applyTextColor(
                                    tvDayLow,
                                    widgetInfo.textColor
                                )
                                applyTextColor(
                                    tvDayName,
                                    widgetInfo.textColor
                                )

                                // Width 0 with weight 1 splits the container's width equally among
                                // the added day items.
                                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                                forecastContainer.addView(itemView, layoutParams)

                            } catch (_: Exception){

                            }


                        }
                    }
                }
            }


            // View type 352 sizes its text the same way at every widget size and shows the city,
            // with the unit in its own view.
            352 -> {
                val tvCity = applyViews.findViewById<TextView>(R.id.tvCity)
                val tvCurrentTemp = applyViews.findViewById<TextView>(R.id.tvCurrentTemp)
                val tvTempUnit = applyViews.findViewById<TextView>(R.id.tvTempUnit)
                val tvHighLow = applyViews.findViewById<TextView>(R.id.tvHighLow)

                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(22))
                tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(75))
                tvTempUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(32))
                // tvHighLow is reached through safe calls, so a layout for this type without that
                // id is still bound without failing.
                tvHighLow?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))

                val textColor = widgetInfo.textColor

                applyTextColor(tvCity, textColor)
                applyTextColor(tvCurrentTemp, textColor)
                applyTextColor(tvTempUnit, textColor)
                applyTextColor(tvHighLow, textColor)


                val model = WeatherHelper2.getCurrentWeather()
                if (model != null && !model.day.isNullOrEmpty() && !model.hour.isNullOrEmpty()) {
                    val lowTemp = model.day!![0].temperature?.minimum
                    val highTemp = model.day!![0].temperature?.maximum
                    val currentTemp = model.hour!![0]

                    // Uses two spaces between H and L, unlike the single space in the 351 and
                    // common bindings.
                    tvHighLow?.text = "H:${highTemp?.value}°  L:${lowTemp?.value}°"
                    // Falls back to params.countryName when countryName is null or empty.
                    tvCity.text =
                        if (TextUtils.isEmpty(model.countryName)) model.params?.countryName else model.countryName

                    tvTempUnit.text = "°${lowTemp?.unit}"
                    tvCurrentTemp.text = currentTemp.temperature?.value.toString()

                    if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                        // bindHourlyForecast caps view type 352 at three hourly items.
                        bindHourlyForecast(applyViews, model.hour!!, widgetInfo, null)
                    }

                    if (size == WidgetSize.LARGE) {

                        val days = model.day!!
                        val forecastContainer = applyViews.findViewById<LinearLayout>(R.id.forecastContainer)

                        (1..3).forEach { i ->
                            try {
                                // Same bounds rule as the 351 branch: a missing index throws and
                                // that day is skipped inside the catch.
                                val day = days[i]
                                // Passing forecastContainer as the parent (without attaching it)
                                // gives the inflated root LinearLayout params. The final addView
                                // still replaces them with the weighted ones.
                                val itemView = LayoutInflater.from(applyViews.context)
                                    .inflate(R.layout.widget_weather_item_day_8, forecastContainer, false)

                                val tvDayName = itemView.findViewById<TextView>(R.id.tvDayName)
                                val imgDayWeather = itemView.findViewById<ImageView>(R.id.imgDayWeather)
                                val tvDayHigh = itemView.findViewById<TextView>(R.id.tvDayHigh)
                                val tvDayLow = itemView.findViewById<TextView>(R.id.tvDayLow)
                                val linearLayout4 = itemView.findViewById<LinearLayout>(R.id.linearLayout4)

                                // Adds 15 dp of horizontal margin to the item's inner
                                // linearLayout4. The cast needs that child's params to be
                                // margin-capable, as the inflated layout provides.
                                val lp =  linearLayout4.layoutParams as ViewGroup.MarginLayoutParams
                                lp.marginEnd = SystemUtils.dpToPxFloat(15).toInt()
                                lp.marginStart = SystemUtils.dpToPxFloat(15).toInt()
                                linearLayout4.layoutParams = lp


                                day.day?.let { setWeatherIconSmall(imgDayWeather, it.weatherIcon) }

                                val dailyMin = day.temperature?.minimum
                                val dailyMax = day.temperature?.maximum

                                tvDayHigh.text = "${dailyMax?.value}°"
                                tvDayLow.text = "${dailyMin?.value}°"
                                // Uses the fixed three-letter names from WEEK_ABBREVIATION and not
                                // the localised full names.
                                tvDayName.text = getWeekAbbreviation(Date(day.epochDate * 1000))

                                tvDayHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(13))
                                tvDayLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(13))
                                tvDayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(13))

                                applyTextColor(
                                    tvDayHigh,
                                    widgetInfo.textColor
                                )
                                applyTextColor(
                                    tvDayLow,
                                    widgetInfo.textColor
                                )
                                applyTextColor(
                                    tvDayName, widgetInfo.textColor
                                )

                                // Day items share the width equally and fill the container's
                                // height.
                                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                                forecastContainer.addView(itemView, layoutParams)

                            } catch (_: Exception){

                            }


                        }
                    }
                }
            }

            // View type 353 reuses the common binding with the cached "dm" font. If that font is
            // not cached, the typeface is null and the binding matches type 350.
            353 -> {
                bindCommonViews(
                    applyViews,
                    size,
                    widgetInfo,
                    WidgetManager.getCachedFont("dm")
                )
            }

            // View type 354 applies the widget's chosen font to every text, shows daily rows from
            // MEDIUM upward and hourly rows only at LARGE.
            354 -> {
                val tvHighLow = applyViews.findViewById<TextView>(R.id.tvHighLow)
                val tvCity = applyViews.findViewById<TextView>(R.id.tvCity)
                val tvCurrentTemp = applyViews.findViewById<TextView>(R.id.tvCurrentTemp)
                val tvTempUnit = applyViews.findViewById<TextView>(R.id.tvTempUnit)

                // These sizes apply at every widget size for this view type.
                tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(60))
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(18))
                tvTempUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(25))
                tvHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))

                val textColor = widgetInfo.textColor

                applyTextColor(tvCity, textColor)
                applyTextColor(tvCurrentTemp, textColor)
                applyTextColor(tvTempUnit, textColor)
                applyTextColor(tvHighLow, textColor)

                // Tries the widget's own font first, then the cached "notable" font. When both are
                // missing the layout fonts stay, and the day and hour rows get no typeface either.
                val tf = WidgetManager.getCachedFont(widgetInfo.font)
                    ?: WidgetManager.getCachedFont("notable")
                if (tf != null) {
                    try {

                        tvCity.typeface = tf
                        tvCurrentTemp.typeface = tf
                        tvTempUnit.typeface = tf
                        tvHighLow.typeface = tf

                    } catch (e: Exception) {
                    }
                }


                val model = WeatherHelper2.getCurrentWeather()
                if (model != null && !model.day.isNullOrEmpty() && !model.hour.isNullOrEmpty()) {
                    val lowTemp = model.day!![0].temperature?.minimum
                    val highTemp = model.day!![0].temperature?.maximum
                    val currentTemp = model.hour!![0]

                    // tvCurrentTemp is written again below with the bare value, which is what
                    // stays on screen. The unit is shown through tvTempUnit.
                    tvCurrentTemp.text = "${currentTemp.temperature?.value}°${lowTemp?.unit}"
                    tvHighLow.text = "H:${highTemp?.value}°   L:${lowTemp?.value}°"
                    tvCity.text =
                        if (TextUtils.isEmpty(model.countryName)) model.params?.countryName else model.countryName

                    tvTempUnit.text = "°${lowTemp?.unit}"
                    tvCurrentTemp.text = currentTemp.temperature?.value.toString()

                    // Unlike the other types, daily rows appear here at MEDIUM as well as LARGE.
                    if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {


                        val days = model.day!!
                        val forecastContainer = applyViews.findViewById<LinearLayout>(R.id.forecastContainer)

                        (1..4).forEach { i ->
                            try {
                                // Walks daily indices 1 to 4, so up to four rows. Missing indices
                                // throw and are skipped by the outer catch.
                                val day = days[i]
                                val itemView = LayoutInflater.from(applyViews.context)
                                    .inflate(
                                        R.layout.widget_weather_item_day_10,
                                        forecastContainer,
                                        false
                                    )

                                val imgDayWeather = itemView.findViewById<ImageView>(R.id.imgDayWeather)
                                val tvDayHigh = itemView.findViewById<TextView>(R.id.tvDayHigh)
                                val tvDayLow = itemView.findViewById<TextView>(R.id.tvDayLow)
                                val tvDayName = itemView.findViewById<TextView>(R.id.tvDayName)

                                day.day?.let { setWeatherIconSmall(imgDayWeather, it.weatherIcon) }

                                val dailyMin = day.temperature?.minimum
                                val dailyMax = day.temperature?.maximum

                                tvDayHigh.text = "${dailyMax?.value}°"
                                tvDayLow.text = "${dailyMin?.value}°"
                                tvDayName.text = getWeekAbbreviation(Date(day.epochDate * 1000))

                                tvDayHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(11))
                                tvDayLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(11))
                                tvDayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(11))

                                // The same font chosen for the header is applied to each day row,
                                // so the rows match it.
                                if (tf != null) {

                                    try {

                                        tvDayHigh.typeface = tf
                                        tvDayLow.typeface = tf
                                        tvDayName.typeface = tf

                                    } catch (e: Exception) {
                                    }
                                }

                                applyTextColor(
                                    tvDayHigh,
                                    widgetInfo.textColor
                                )
                                applyTextColor(
                                    tvDayLow,
                                    widgetInfo.textColor
                                )
                                applyTextColor(
                                    tvDayName,
                                    widgetInfo.textColor
                                )

                                // Height 0 with weight 1 gives each day an equal share of the
                                // container's height, so the rows stack vertically.
                                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
                                try {
                                    forecastContainer.addView(itemView, layoutParams)
                                } catch (_: Exception){

                                }

                            } catch (_: Exception){

                            }


                        }
                    }

                    // At LARGE the hourly row is added with the same font, and bindHourlyForecast
                    // caps it at four items for this type.
                    if (size == WidgetSize.LARGE) {
                        bindHourlyForecast(
                            applyViews,
                            model.hour!!,
                            widgetInfo,
                            tf
                        )
                    }
                }
            }


            else -> {
                // Unknown view types fall back to the common binding without a typeface, in line
                // with the _9 layouts picked in getAsyncLayoutId.
                bindCommonViews(applyViews, size, widgetInfo, null)
            }

        }

        // Schedule the next weather refresh at the start of the next hour
        val counter = AlarmCancelUtil.requestCounter
        // Read before this instance adds itself below, so the first bind in the process sees 0 and
        // arms the alarm.
        val count = counter.get()

        // Arms the alarm when no active count exists or when no PendingIntent is stored. It stays
        // armed while the count is positive and the intent is kept.
        if (count <= 0 || AlarmCancelUtil.pendingIntent == null) {
            val intent = Intent(
                context,
                WidgetReceiver::class.java
            )
            // The broadcast to WidgetReceiver carries this action when the alarm fires.
            intent.action = "android.iconchanger.widget.action.ACTION_WEATHER_UPDATE"

            // With the same component, action and request code 9999, getBroadcast returns a
            // matching PendingIntent each time. Setting an alarm with it replaces the earlier one
            // instead of adding a second.
            AlarmCancelUtil.pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    9999, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            PendingIntent.FLAG_IMMUTABLE
                )
            // If the alarm service is unavailable, the PendingIntent is still stored, so the next
            // bind with a positive count will not try again.
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                val calendar = Calendar.getInstance()
                val currentTimeMillis = System.currentTimeMillis()
                calendar.timeInMillis = currentTimeMillis

                // Minutes until the next full hour. At minute 37 this gives 60 - 37 = 23, and at
                // minute 0 it gives 60. Since the minute is always 0–59, the result is 1–60. A
                // parse failure falls back to 60, and the takeIf fallback of 1 is used only for a
                // negative result.
                val minutes = try {
                    val sdf = SimpleDateFormat("mm")
                    val currentMinutes = sdf.format(Date(currentTimeMillis)).toInt()
                    60 - currentMinutes
                } catch (e: Exception) {
                    60
                }.takeIf { it >= 0 } ?: 1
                // Only minutes are added, and the seconds carry over. A bind at 14:37:45 therefore
                // aims at 15:00:45.
                calendar.add(Calendar.MINUTE, minutes)
                AlarmCancelUtil.pendingIntent?.let {
                    try {
                        // RTC_WAKEUP with exact, allow-while-idle timing fires even in Doze. Any
                        // exception from the alarm call, such as a refused exact-alarm permission,
                        // is swallowed, so binding still finishes.
                        AlarmManagerCompat.setExactAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            it
                        )
                    } catch (_: Exception) {

                    }

                }
            }

        }
        // Count this helper only once towards the active weather widgets
        if (!alarmRegistered.get()) {
            // Adds one to the shared count once for this instance, which scheduleUpdate later
            // takes away again.
            counter.incrementAndGet()
            alarmRegistered.set(true)
        }

    }



    /**
     * Maps a date to the localised weekday name. Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
     * (Saturday), so Monday gives 2 and WEEK[1]. Any other value returns an empty string.
     */
    private fun getWeekDayName(date: Date): String {
        val calendar = Calendar.getInstance().apply { time = date }
        val dayIndex = calendar.get(Calendar.DAY_OF_WEEK)
        return if (dayIndex in 1..7) WEEK[dayIndex - 1] else ""
    }

    /**
     * Same index mapping as getWeekDayName, but into the fixed abbreviations. A Wednesday gives 4
     * and "WED".
     */
    private fun getWeekAbbreviation(date: Date): String {
        val calendar = Calendar.getInstance().apply { time = date }
        val dayIndex = calendar.get(Calendar.DAY_OF_WEEK)
        return if (dayIndex in 1..7) WEEK_ABBREVIATION[dayIndex - 1] else ""
    }

    /**
     * Both lists are ordered Sunday first to match Calendar.DAY_OF_WEEK minus one.
     */
    companion object {

        /**
         * Fixed uppercase English strings, unlike WEEK, so they do not follow the device language.
         */
        val WEEK_ABBREVIATION: List<String> by lazy {
            listOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")
        }

        /**
         * Resolved once, on first use, from the application context. The names stay in the
         * language that was active at that moment for the rest of the process.
         */
        val WEEK: List<String> by lazy {

            listOf(
                LauncherApplication.context.getString(R.string.sunday),
                LauncherApplication.context.getString(R.string.monday),
                LauncherApplication.context.getString(R.string.tuesday),
                LauncherApplication.context.getString(R.string.wednesday),
                LauncherApplication.context.getString(R.string.thursday),
                LauncherApplication.context.getString(R.string.friday),
                LauncherApplication.context.getString(R.string.saturday)
            )

        }
    }

    /**
     * Binds the full header (city, temperature, unit, high/low, condition, icon), then adds hourly
     * rows at MEDIUM/LARGE and one row for each further day at LARGE. Shared by view types 350,
     * 353 and unknown types, and it needs all of these ids in the layout.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCommonViews(root: View, size: WidgetSize, widgetInfo: WidgetInfo, typeface: Typeface?
    ) {
        val tvCity = root.findViewById<TextView>(R.id.tvCity)
        val tvCurrentTemp = root.findViewById<TextView>(R.id.tvCurrentTemp)
        val tvTempUnit = root.findViewById<TextView>(R.id.tvTempUnit)
        val tvHighLow = root.findViewById<TextView>(R.id.tvHighLow)
        val tvWeatherCondition = root.findViewById<TextView>(R.id.tvWeatherCondition)
        val imgWeather = root.findViewById<ImageView>(R.id.imgWeather)

        val textColor = widgetInfo.textColor

        applyTextColor(tvCity, textColor)
        applyTextColor(tvCurrentTemp, textColor)
        applyTextColor(tvTempUnit, textColor)
        applyTextColor(tvHighLow, textColor)
        applyTextColor(tvWeatherCondition, textColor)

        // Only the temperature changes with size: 45% of width at SMALL and LARGE, 40% at MEDIUM.
        // The other four sizes are the same at every size.
        when (size) {
            WidgetSize.SMALL -> {
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(18))
                tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(45))
                tvTempUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(20))
                tvHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))
                tvWeatherCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))
            }

            WidgetSize.MEDIUM -> {
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(18))
                tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(40))
                tvTempUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(20))
                tvHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))
                tvWeatherCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))
            }

            WidgetSize.LARGE -> {
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(18))
                tvCurrentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(45))
                tvTempUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(20))
                tvHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))
                tvWeatherCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(14))
            }
        }

        // When a typeface is given it is applied with the ITALIC style to all five header texts.
        if (typeface != null) {
            try {
                tvCity.setTypeface(typeface, Typeface.ITALIC)
                tvCurrentTemp.setTypeface(typeface, Typeface.ITALIC)
                tvTempUnit.setTypeface(typeface, Typeface.ITALIC)
                tvHighLow.setTypeface(typeface, Typeface.ITALIC)
                tvWeatherCondition.setTypeface(typeface, Typeface.ITALIC)
            } catch (_: Exception) {
            }
        }

        // Same guard as prepareLayout: without daily and hourly entries the header keeps the
        // layout's text, and no rows are added.
        val model = WeatherHelper2.getCurrentWeather()
        if (model != null && !model.day.isNullOrEmpty() && !model.hour.isNullOrEmpty()) {
            val condition = model.day!![0].day
            val lowTemp = model.day!![0].temperature?.minimum
            val highTemp = model.day!![0].temperature?.maximum
            val currentTemp = model.hour!![0]

            tvWeatherCondition.text = condition?.iconPhrase
            tvHighLow.text = "H:${highTemp?.value}° L:${lowTemp?.value}°"
            tvCity.text =
                if (TextUtils.isEmpty(model.countryName)) model.params?.countryName else model.countryName
            tvTempUnit.text = "°${lowTemp?.unit}"
            tvCurrentTemp.text = currentTemp.temperature?.value.toString()

            // Must run after the text is set above, because it appends a trailing space to texts
            // already written. This happens only when a typeface is given, which among the shown
            // callers is view type 353.
            if (typeface != null) {
                tvHighLow.text = tvHighLow.text.toString() + " "
                tvCity.text = tvCity.text.toString() + " "
                tvCurrentTemp.text = tvCurrentTemp.text.toString() + " "
            }

            // View type 353 takes its header icon from weatherIconMapC. All other users of this
            // method take it from weatherIconMapA.
            if (widgetInfo.getViewType() == 353) {
                if (condition != null) {
                    setWeatherIconSmall(imgWeather, condition.weatherIcon)
                }
            } else {
                if (condition != null) {
                    setWeatherIcon(imgWeather, condition.weatherIcon)
                }
            }

            // The hourly row gets the same typeface, and for these view types bindHourlyForecast
            // shows every hourly entry.
            if (size == WidgetSize.MEDIUM || size == WidgetSize.LARGE) {
                bindHourlyForecast(root, model.hour!!, widgetInfo, typeface)
            }

            if (size == WidgetSize.LARGE) {

                val days = model.day!!
                val view = widgetInfo.getViewType()
                val forecastContainer = root.findViewById<LinearLayout>(R.id.forecastContainer)

                // Adds one row for every daily entry after the first, with no cap and no catch.
                // The number of rows follows the size of the daily list.
                for (i in 1 until days.size) {
                    val day = days[i]
                    // Inflated with no parent, and added below without params, so the container
                    // makes default LinearLayout params for each row.
                    val itemView = LayoutInflater.from(root.context)
                        .inflate(R.layout.widget_weather_item_day, null, false)

                    val tvDayName = itemView.findViewById<TextView>(R.id.tvDayName)
                    val imgDayWeather = itemView.findViewById<ImageView>(R.id.imgDayWeather)
                    val tvDayHigh = itemView.findViewById<TextView>(R.id.tvDayHigh)
                    val tvDayLow = itemView.findViewById<TextView>(R.id.tvDayLow)

                    day.day?.let {
                        setWeatherIcon(imgDayWeather, it.weatherIcon)
                    }
                    val dailyMin = day.temperature?.minimum
                    val dailyMax = day.temperature?.maximum

                    tvDayHigh.text = "${dailyMax?.value}°"
                    tvDayLow.text = "${dailyMin?.value}°"
                    tvDayName.text = getWeekDayName(Date(day.epochDate * 1000))

                    tvDayHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(13))
                    tvDayLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(13))
                    tvDayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(13))

                    // Italic day text and the trailing space on the low temperature apply only to
                    // view type 353.
                    if (typeface != null && view == 353) {
                        try {
                            tvDayName.setTypeface(typeface, Typeface.ITALIC)
                            tvDayHigh.setTypeface(typeface, Typeface.ITALIC)
                            tvDayLow.setTypeface(typeface, Typeface.ITALIC)
                            tvDayLow.text = tvDayLow.text.toString() + " "
                        } catch (_: Exception) {
                        }
                    }

                    applyTextColor(
                        tvDayHigh,
                        widgetInfo.textColor
                    )
                    applyTextColor(
                        tvDayLow,
                        widgetInfo.textColor
                    )
                    applyTextColor(
                        tvDayName,
                        widgetInfo.textColor
                    )

                    forecastContainer.addView(itemView)
                }
            }
        }
    }

    /**
     * Adds hourly items to hourlyForecastContainer. The layout, text sizes, icon map and spacing
     * are chosen by view type. For 352 the count is 3, for 354 it is 4, and for every other type
     * it is the full list.
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun bindHourlyForecast(bindView: View, hours: List<WeatherHour>, widgetInfo: WidgetInfo, typeface: Typeface?
    ) {
        val viewType = widgetInfo.getViewType()
        // The fixed limits for 352 and 354 are used as indices into hours directly, so those types
        // need at least that many hourly entries.
        val limit = when (viewType) {
            352 -> 3
            354 -> 4
            else -> hours.size
        }

        val container = bindView.findViewById<LinearLayout>(R.id.hourlyForecastContainer)
        for (i in 0 until limit) {
            val item = hours[i]
            // Only view type 352 inflates against the container. It needs inflated margin params
            // on the item for the marginEnd tweak below, and a null-parent inflate would leave
            // itemView.layoutParams null.
            val itemView = when (viewType) {
                351 -> {
                    LayoutInflater.from(bindView.context)
                        .inflate(R.layout.widget_weather_item_hour_ios, null, false)
                }
                352 -> {
                    LayoutInflater.from(bindView.context).inflate(
                            R.layout.widget_weather_item_hour_xmo, container, false
                        )
                }
                354 -> {
                    LayoutInflater.from(bindView.context)
                        .inflate(R.layout.widget_weather_item_hour_op, null, false)
                }
                else -> {
                    LayoutInflater.from(bindView.context)
                        .inflate(R.layout.widget_weather_item_hour, null, false)
                }
            }

            val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
            val imgWeather = itemView.findViewById<ImageView>(R.id.imgDayWeather)
            val tvTemp = itemView.findViewById<TextView>(R.id.tvTemp)


            // Follows the device's 12/24-hour setting. The 12-hour pattern has no AM/PM marker, so
            // 15:00 shows as "03:00".
            val time24 = DateFormat.is24HourFormat(tvTime.context)
            val sdf =
                SimpleDateFormat(if (time24) "HH:mm" else "hh:mm")
            // epochDateTime is in seconds and is scaled to milliseconds for Date.
            val date = Date(item.epochDateTime * 1000)
            val formattedTime = sdf.format(date)
            tvTime.text = formattedTime
            // Only the value and a degree sign, with no unit, for example "18°".
            tvTemp.text = "${item.temperature?.value}°"

            applyTextColor(
                tvTime,
                widgetInfo.textColor
            )
            applyTextColor(
                tvTemp,
                widgetInfo.textColor
            )

            // View type 353 gets italic hourly text and a trailing space after the temperature,
            // matching its header.
            if (typeface != null && viewType == 353
            ) {
                try {
                    tvTemp.setTypeface(typeface, Typeface.ITALIC)
                    tvTime.setTypeface(typeface, Typeface.ITALIC)
                    tvTemp.text = tvTemp.text.toString() + " "
                } catch (_: Exception) {
                }
            }

            // View type 354 gets the font in its normal style, with no extra space.
            if (typeface != null && viewType == 354
            ) {
                try {

                    tvTemp.typeface = typeface
                    tvTime.typeface = typeface

                } catch (_: Exception) {
                }
            }

            // All branches add the item with weighted width 0 params except 352, which spaces its
            // items with fixed margins.
            when (viewType) {
                351 -> {
                    tvTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(8)
                    )
                    tvTemp.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(10)
                    )
                    setWeatherIconAlt(imgWeather, item.weatherIcon)
                    val layoutParams =
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    container.addView(itemView, layoutParams)
                }

                352 -> {
                    tvTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(11)
                    )
                    tvTemp.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(11)
                    )
                    setWeatherIconSmall(imgWeather, item.weatherIcon)
                    // The first two of the three items get a 22 dp end margin. The third (index 2)
                    // is added with wrap-content params and no margin, so no gap follows the last
                    // item.
                    if (i != 2) {
                        val lp =
                            itemView.layoutParams as ViewGroup.MarginLayoutParams
                        lp.marginEnd = SystemUtils.dpToPxFloat(22).toInt()
                        container.addView(itemView, lp)
                    } else {
                        val layoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        container.addView(itemView, layoutParams)
                    }
                }
                354 -> {
                    tvTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(16)
                    )
                    tvTemp.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(16)
                    )
                    setWeatherIconSmall(imgWeather, item.weatherIcon)
                    val layoutParams =
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    container.addView(itemView, layoutParams)
                }
                else -> {
                    tvTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(10)
                    )
                    tvTemp.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtils.widthPercent(13)
                    )
                    if (viewType == 353) {
                        setWeatherIconSmall(imgWeather, item.weatherIcon)
                    } else {
                        setWeatherIcon(imgWeather, item.weatherIcon)
                    }
                    val layoutParams =
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    container.addView(itemView, layoutParams)
                }
            }
        }
    }

    /**
     * Sets the text colour from a colour string such as "#FF0000". A null or unparseable value
     * makes Color.parseColor throw, and the text falls back to white. A null view is ignored.
     */
    private fun applyTextColor(
        textView: TextView?,
        colorHex: String?
    ) {
        if (textView == null) return
        try {
            textView.setTextColor(Color.parseColor(colorHex))
        } catch (e: Exception) {
            textView.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Looks up the icon code in weatherIconMapA. A code with no entry leaves the image unchanged,
     * and any exception is swallowed.
     */
    private fun setWeatherIcon(imageView: ImageView?, code: Int) {
        try {
            val drawableRes = WeatherHelper2.weatherIconMapA[code]
            if (drawableRes != null) {
                imageView?.setImageResource(drawableRes)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Same lookup rules as setWeatherIcon, using weatherIconMapB, which view type 351 uses for its
     * header, hourly and daily icons.
     */
    private fun setWeatherIconAlt(imageView: ImageView?, code: Int) {
        try {
            val drawableRes = WeatherHelper2.weatherIconMapB[code]
            if (drawableRes != null) {
                imageView?.setImageResource(drawableRes)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Same lookup rules, using weatherIconMapC. Types 352, 353 and 354 use it, and 353 uses it
     * only through the common and hourly binding.
     */
    private fun setWeatherIconSmall(imageView: ImageView?, code: Int) {
        try {
            val drawableRes = WeatherHelper2.weatherIconMapC[code]
            if (drawableRes != null) {
                imageView?.setImageResource(drawableRes)
            }
        } catch (_: Exception) {
        }
    }

}
