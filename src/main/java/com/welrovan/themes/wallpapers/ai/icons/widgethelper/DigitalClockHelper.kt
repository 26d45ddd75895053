/*
 * Builds digital clock widgets in several styles, chosen by the numeric view type of a WidgetInfo,
 * and keeps them ticking through a shared minute alarm. getAsyncLayoutId picks the layout for a
 * type and size. prepareLayout then sizes, fonts and colors that layout's three text views and
 * writes the current time, date and weekday into them. drawBgView supplies the background. After
 * styling, prepareLayout arms an alarm that broadcasts a time-tick action to WidgetReceiver at the
 * next minute. The PendingIntent and request counter for that alarm live on AlarmCancelTask, and
 * scheduleUpdate decrements the counter and cancels the alarm when the counter reaches zero.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextClock

import androidx.core.app.AlarmManagerCompat

import app.alarm.AlarmCancelTask
import extensions.toGlideModel
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver
import app.widget.clock.ClockTextSizer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DigitalClockHelper : BaseWidgetHelper() {

    /**
     * Marks that this helper instance has added its one increment to
     * AlarmCancelTask.requestCounter. Nothing in this class sets it back to false, so later
     * prepareLayout calls on the same instance don't count it again.
     */
    val tickScheduled = AtomicBoolean(false)

    /**
     * Returns the background for the widget: a Bitmap or null for view type 56, and whatever the
     * inherited drawBgViewImpl gives for every other type.
     */
    override suspend fun drawBgView(remoteViews: RemoteViews, widgetInfo: WidgetInfo, widgetSize: WidgetSize, context: Context, widgetId: Int, imageUrl: String, widgetView: View?, appWidgetManager: AppWidgetManager, apiUrl: String?): Any? {
        return if (widgetInfo.getViewType() == 56) {
            try {
                // The pair's first and second values are passed to Glide's submit as the target
                // width and height, so the image is center-cropped to exactly that pixel size.
                val pixels = WidgetManager.getSizePixels(widgetSize)
                @Suppress("DEPRECATION")
                withContext(Dispatchers.IO) {
                    try {
                        Glide.with(context).asBitmap().load(imageUrl.toGlideModel()).centerCrop().submit(pixels.first, pixels.second).get()
                    } catch (e: Exception) {
                        // A failed image load yields null instead of throwing. The outer catch
                        // handles failures before the load starts, such as in getSizePixels, and
                        // it also yields null.
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            // Types other than 56 use the shared implementation, which takes no AppWidgetManager
            // or apiUrl.
            drawBgViewImpl(widgetSize, context, imageUrl)
        }
    }

    /**
     * Styles the inflated view for the widget's type and size, then arms the minute tick. With no
     * widgetView, it returns at once, and neither the alarm nor the counter is touched. Types 50
     * and any unlisted value fall through to applyDefaultStyle. Each branch sets sizes first, then
     * fonts, then color, then text. A sizes whose enum value is not listed leaves the layout's own
     * text sizes in place.
     */
    override suspend fun prepareLayout(context: Context, remoteViews: RemoteViews, widgetInfo: WidgetInfo, widgetId: Int, widgetSize: WidgetSize, widgetView: View?, appWidgetManager: AppWidgetManager) {
        widgetView ?: return
        when (widgetInfo.getViewType()) {
            50 -> applyDefaultStyle(widgetView, widgetSize, widgetInfo)
            51 -> {
                // The three views are the same ids in every clock layout, so each branch must run
                // against a layout from getAsyncLayoutId that contains all of them.
                val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
                val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
                val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
                when (widgetSize) {
                    // The time view gets the large size and the weekday view the smaller one
                    // through ClockTextSizer. The date view is scaled on its own. For example,
                    // SMALL gives 30, 16 and 10 before scaling.
                    WidgetSize.SMALL -> { ClockTextSizer.setTextSizes(WidgetManager, 30f, textClock, 16f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(10f) }
                    WidgetSize.MEDIUM -> { ClockTextSizer.setTextSizes(WidgetManager, 40f, textClock, 22f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(12f) }
                    WidgetSize.LARGE -> { ClockTextSizer.setTextSizes(WidgetManager, 70f, textClock, 36f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(20f) }
                    else -> {}
                }
                // All three typefaces share one try block. If an earlier getCachedFont call
                // throws, the later views keep their layout typeface. The time view uses the
                // user's chosen font in bold.
                try { imgTime.setTypeface(WidgetManager.getCachedFont("quicksand"), Typeface.NORMAL); textDate2.setTypeface(WidgetManager.getCachedFont("quicksand"), Typeface.NORMAL); textClock.setTypeface(WidgetManager.getCachedFont(widgetInfo.font), Typeface.BOLD) } catch (_: Exception) {}
                // Color.parseColor throws on a string it cannot read, so a bad textColor turns all
                // three views white instead of failing the layout.
                try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
                // Writes a one-time snapshot of the clock. On a 12-hour device, "hh:mm" shows
                // 21:05 as 09:05 with no AM/PM marker. "MMMM d" gives the full month name and an
                // unpadded day. "EEEE" gives the full weekday name, all in the default locale.
                try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MMMM d").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
            }
            52 -> {
                val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
                val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
                val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
                // This style pushes the text block in from the right edge: 14 dp for SMALL and
                // LARGE, and 30 dp for MEDIUM.
                val container = widgetView.findViewById<LinearLayout>(R.id.textForTimeManWidget)
                when (widgetSize) {
                    WidgetSize.SMALL -> { container.setPadding(0,0, SystemUtils.dpToPixels(14), 0); ClockTextSizer.setTextSizes(WidgetManager, 30f, textClock, 16f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(12f) }
                    WidgetSize.MEDIUM -> { container.setPadding(0,0, SystemUtils.dpToPixels(30), 0); ClockTextSizer.setTextSizes(WidgetManager, 40f, textClock, 18f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(14f) }
                    WidgetSize.LARGE -> { container.setPadding(0,0, SystemUtils.dpToPixels(14), 0); ClockTextSizer.setTextSizes(WidgetManager, 70f, textClock, 36f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(24f) }
                    else -> {}
                }
                try { imgTime.setTypeface(WidgetManager.getCachedFont("bebas"), Typeface.NORMAL); textDate2.setTypeface(WidgetManager.getCachedFont("bebas"), Typeface.NORMAL); textClock.setTypeface(WidgetManager.getCachedFont(widgetInfo.font), Typeface.BOLD) } catch (_: Exception) {}
                try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
                try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MMMM d").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
            }
            53 -> {
                val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
                val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
                val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
                // Here the weekday and date views share ClockTextSizer, and the time view is sized
                // on its own. The time is also pushed down by a top padding of 54, 44 or 100 dp by
                // size.
                when (widgetSize) {
                    WidgetSize.SMALL -> { ClockTextSizer.setTextSizes(WidgetManager, 22f, imgTime, 12f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(28f); textClock.setPadding(0, SystemUtils.dpToPixels(54), 0, 0) }
                    WidgetSize.MEDIUM -> { ClockTextSizer.setTextSizes(WidgetManager, 30f, imgTime, 16f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(50f); textClock.setPadding(0, SystemUtils.dpToPixels(44), 0, 0) }
                    WidgetSize.LARGE -> { ClockTextSizer.setTextSizes(WidgetManager, 50f, imgTime, 24f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(70f); textClock.setPadding(0, SystemUtils.dpToPixels(100), 0, 0) }
                    else -> {}
                }
                // Only the weekday view gets the fixed font in this style; the date view keeps its
                // layout typeface.
                try { imgTime.setTypeface(WidgetManager.getCachedFont("damion"), Typeface.NORMAL); textClock.setTypeface(WidgetManager.getCachedFont(widgetInfo.font), Typeface.BOLD) } catch (_: Exception) {}
                try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
                try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MMMM d").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
            }
            54 -> {
                val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
                val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
                val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
                // Same split as the previous style, but without padding: for SMALL, the weekday is
                // 16, the date 12 and the time 24 before scaling.
                when (widgetSize) {
                    WidgetSize.SMALL -> { ClockTextSizer.setTextSizes(WidgetManager, 16f, imgTime, 12f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(24f) }
                    WidgetSize.MEDIUM -> { ClockTextSizer.setTextSizes(WidgetManager, 24f, imgTime, 16f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(30f) }
                    WidgetSize.LARGE -> { ClockTextSizer.setTextSizes(WidgetManager, 36f, imgTime, 28f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(50f) }
                    else -> {}
                }
                try { imgTime.setTypeface(WidgetManager.getCachedFont("comfortaa"), Typeface.NORMAL); textDate2.setTypeface(WidgetManager.getCachedFont("comfortaa"), Typeface.NORMAL); textClock.setTypeface(WidgetManager.getCachedFont(widgetInfo.font), Typeface.BOLD) } catch (_: Exception) {}
                try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
                try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MMMM d").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
            }
            55 -> {
                val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
                val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
                val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
                when (widgetSize) {
                    // Every size also gives all three views the same right padding: 10 dp for
                    // SMALL and LARGE, and 15 dp for MEDIUM.
                    WidgetSize.SMALL -> { ClockTextSizer.setTextSizes(WidgetManager, 14f, imgTime, 12f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(24f); imgTime.setPadding(0,0, SystemUtils.dpToPixels(10), 0); textDate2.setPadding(0,0, SystemUtils.dpToPixels(10), 0); textClock.setPadding(0,0, SystemUtils.dpToPixels(10), 0) }
                    WidgetSize.MEDIUM -> { ClockTextSizer.setTextSizes(WidgetManager, 24f, imgTime, 12f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(30f); imgTime.setPadding(0,0, SystemUtils.dpToPixels(15), 0); textDate2.setPadding(0,0, SystemUtils.dpToPixels(15), 0); textClock.setPadding(0,0, SystemUtils.dpToPixels(15), 0) }
                    WidgetSize.LARGE -> { ClockTextSizer.setTextSizes(WidgetManager, 28f, imgTime, 20f, textDate2); textClock.textSize = WidgetManager.scaleForDensity(48f); imgTime.setPadding(0,0, SystemUtils.dpToPixels(10), 0); textDate2.setPadding(0,0, SystemUtils.dpToPixels(10), 0); textClock.setPadding(0,0, SystemUtils.dpToPixels(10), 0) }
                    else -> {}
                }
                try { imgTime.setTypeface(WidgetManager.getCachedFont("notable"), Typeface.NORMAL); textDate2.setTypeface(WidgetManager.getCachedFont("notable"), Typeface.NORMAL); textClock.setTypeface(WidgetManager.getCachedFont(widgetInfo.font), Typeface.BOLD) } catch (_: Exception) {}
                try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
                try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MMMM d").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
            }
            56 -> {
                val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
                val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
                val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
                when (widgetSize) {
                    // Sizes here are raw pixels taken as a percentage through
                    // SystemUtils.widthPercent, not density-scaled values. For SMALL, the weekday
                    // and date get widthPercent(16) and the time widthPercent(40).
                    WidgetSize.SMALL -> { imgTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(16)); textDate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(16)); textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(40)) }
                    WidgetSize.MEDIUM -> { imgTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(20)); textDate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(20)); textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(50)) }
                    WidgetSize.LARGE -> { imgTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(36)); textDate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(36)); textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(82)) }
                    else -> {}
                }
                // No custom fonts are set for this style, so all three views keep the typefaces
                // from their layout.
                try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
                // Unlike the other styles, the date uses "MM-dd", which gives a two-digit month
                // and day joined by a hyphen.
                try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MM-dd").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
            }
            else -> applyDefaultStyle(widgetView, widgetSize, widgetInfo)
        }
        // Schedule a time-tick broadcast at the start of the next minute
        if (AlarmCancelTask.requestCounter.get() <= 0 || AlarmCancelTask.pendingIntent == null) {
            // The explicit component makes the broadcast reach WidgetReceiver only, which must
            // handle this action string to redraw on each tick.
            val alarmIntent = Intent(context, WidgetReceiver::class.java).apply { action = "android.iconchanger.widget.action.ACTION_TIME_TICK" }
            // The fixed request code 10011 with FLAG_UPDATE_CURRENT means each call reuses the
            // same PendingIntent slot. FLAG_IMMUTABLE keeps its intent from being altered by the
            // alarm service.
            AlarmCancelTask.pendingIntent = PendingIntent.getBroadcast(context, 10011, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // If the service lookup yields null, the block below is skipped and no alarm is set
            // for this layout.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            alarmManager?.let { am ->
                val cal = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
                // Seconds left to the next whole minute. At 10:15:42, "ss" gives 42, so firstRun
                // is 18 and the trigger lands at 10:16:00 plus the current milliseconds. At
                // exactly :00, it waits a full 60 seconds, and a parse failure also falls back to
                // 60.
                val firstRun = try { 60 - SimpleDateFormat("ss").format(Date(cal.timeInMillis)).toInt() } catch (_: Exception) { 60 }
                cal.add(Calendar.SECOND, firstRun)
                // RTC, not RTC_WAKEUP, so a sleeping device is not woken for the tick. Any
                // exception from the alarm call, such as a SecurityException where exact alarms
                // are not allowed, is caught so the layout still finishes, and the intent is
                // cleared so the next layout tries to schedule again.
                AlarmCancelTask.pendingIntent?.let { pi -> try { AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC, cal.timeInMillis, pi) } catch (_: Exception) { AlarmCancelTask.pendingIntent = null } }
            }
        }
        // Count this helper once among the active clock widgets
        if (!tickScheduled.get()) { AlarmCancelTask.requestCounter.incrementAndGet(); tickScheduled.set(true) }
    }

    /**
     * Despite its name, this only releases one count from the shared tick counter. The alarm is
     * cancelled only when the count drops exactly to zero. For example, two counted helpers go 2 →
     * 1 with no cancel, then 1 → 0 with a cancel. A later prepareLayout then sees a count of zero
     * or less and arms the alarm again.
     */
    override fun scheduleUpdate(context: Context, widgetId: Int, widgetSize: WidgetSize, widgetInfo: WidgetInfo?) {
        if (AlarmCancelTask.requestCounter.decrementAndGet() == 0) {
            AlarmCancelTask.cancelAlarm(context)
        }
    }

    override fun createRemoteViews(context: Context, widgetInfo: WidgetInfo, widgetSize: WidgetSize): RemoteViews {
        // Every clock type shares this outer RemoteViews layout; the style-specific content comes
        // from getAsyncLayoutId.
        return RemoteViews(context.packageName, R.layout.fragment_widget)
    }

    override fun getAsyncLayoutId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        // Maps each view type to its inner layout, and this mapping must match the branches in
        // prepareLayout. Type 50 and unknown types get the default layout that applyDefaultStyle
        // expects.
        return when (widgetInfo.getViewType()) {
            51 -> R.layout.weather_clock_widget
            52 -> R.layout.weather_clock_widget2
            53 -> R.layout.weather_clock_widget3
            54 -> R.layout.weather_clock_widget4
            // Type 56 is the only one whose layout depends on size: MEDIUM uses one layout, and
            // SMALL, LARGE and any other size use another.
            56 -> if (widgetSize == WidgetSize.MEDIUM) R.layout.weaer_clock_widget_cric5 else R.layout.weaer_clock_widget_cric3
            55 -> R.layout.weaer_clock_widget_cric4
            else -> R.layout.weaer_clock_widget_cric2
        }
    }

    /**
     * Styles view type 50 and any unmatched type, in the same size, font, color and text order as
     * the other branches. The weekday view uses the fixed "dm" font, the date view keeps its
     * layout font, and SMALL sizes are 36, 20 and 12 before scaling.
     */
    @SuppressLint("SimpleDateFormat")
    fun applyDefaultStyle(widgetView: View, widgetSize: WidgetSize, widgetInfo: WidgetInfo) {
        val imgTime = widgetView.findViewById<TextClock>(R.id.imgTime)
        val textDate2 = widgetView.findViewById<TextClock>(R.id.textDate2)
        val textClock = widgetView.findViewById<TextClock>(R.id.textClock)
        when (widgetSize) {
            WidgetSize.SMALL -> { ClockTextSizer.setTextSizes(WidgetManager, 36f, textClock, 20f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(12f) }
            WidgetSize.MEDIUM -> { ClockTextSizer.setTextSizes(WidgetManager, 70f, textClock, 28f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(16f) }
            WidgetSize.LARGE -> { ClockTextSizer.setTextSizes(WidgetManager, 80f, textClock, 43f, imgTime); textDate2.textSize = WidgetManager.scaleForDensity(29f) }
            else -> {}
        }
        try { imgTime.setTypeface(WidgetManager.getCachedFont("dm"), Typeface.NORMAL); textClock.setTypeface(WidgetManager.getCachedFont(widgetInfo.font), Typeface.BOLD) } catch (_: Exception) {}
        try { Color.parseColor(widgetInfo.textColor).also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } } catch (_: Exception) { Color.parseColor("#ffffff").also { textClock.setTextColor(it); imgTime.setTextColor(it); textDate2.setTextColor(it) } }
        try { val is24 = DateFormat.is24HourFormat(textClock.context); textClock.text = SimpleDateFormat(if (is24) "HH:mm" else "hh:mm").format(Date()); textDate2.text = SimpleDateFormat("MMMM d").format(Date()); imgTime.text = SimpleDateFormat("EEEE").format(Date()) } catch (e: Exception) { e.printStackTrace() }
    }
}
