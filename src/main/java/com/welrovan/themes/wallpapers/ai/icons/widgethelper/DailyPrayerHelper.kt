/*
 * Renders the daily-prayer widget. It picks a layout by size, then fills the inflated view with
 * the prayer text, font, colour and a stored per-widget counter. It then draws that view into a
 * bitmap that is placed in the RemoteViews host. prepareLayout must style the view before
 * updateAppWidget draws it, because the drawing captures whatever text and styling are set at that
 * moment. The counter is kept in Store under "prayer" followed by the widget id, and
 * scheduleUpdate deletes that key, so the next render shows "0 Times".
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DailyPrayerHelper : BaseWidgetHelper() {

    /**
     * The size-to-layout mapping runs in reverse order, so SMALL uses s3 and LARGE uses s1. View
     * type 400 resolves to the same three layouts as every other type.
     */
    override fun getAsyncLayoutId(info: WidgetInfo, widgetSize: WidgetSize): Int {
        if (info.getViewType() == 400) {
            return when (widgetSize) {
                WidgetSize.SMALL -> R.layout.widget_daily_prayer_s3
                WidgetSize.MEDIUM -> R.layout.widget_daily_prayer_s2
                WidgetSize.LARGE -> R.layout.widget_daily_prayer_s1
            }
        } else {
            return when (widgetSize) {
                WidgetSize.SMALL -> R.layout.widget_daily_prayer_s3
                WidgetSize.MEDIUM -> R.layout.widget_daily_prayer_s2
                WidgetSize.LARGE -> R.layout.widget_daily_prayer_s1
            }
        }
    }

    override fun scheduleUpdate(
        context: Context,
        appWidgetId: Int,
        size: WidgetSize,
        info: WidgetInfo?
    ) {
        // runCatching swallows any failure while removing the counter key, so this call does not
        // throw.
        kotlin.runCatching {
            Store.removeKey("prayer$appWidgetId")
        }
    }

    override fun createRemoteViews(
        context: Context,
        info: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        // The host layout receives its visible content later, as bitmaps set in updateAppWidget.
        return RemoteViews(context.packageName, R.layout.item_widget_host)
    }

    @SuppressLint("SetTextI18n")
    override suspend fun prepareLayout(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        appWidgetId: Int,
        size: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager
    ) {
        // With no inflated view there is nothing to style, so the RemoteViews are left untouched.
        if (view == null) return
        val tvText = view.findViewById<TextView>(R.id.tv_pray_content)
        val tvTimes = view.findViewById<TextView>(R.id.tv_pray_times)
        val dailyPrayer = info.dailyPrayer
        // A null prayer keeps whatever text the layout already holds.
        if (dailyPrayer != null) {
            tvText.text = dailyPrayer
        }

        val font = info.font
        if (font != null) {
            // Any failure while loading the cached font or sizing the text is ignored, leaving the
            // layout's defaults.
            try {
                tvText.setTypeface(WidgetManager.getCachedFont(font), Typeface.NORMAL)

                // Only the "notable" font gets an explicit pixel size, taken as a share of screen
                // width: 11 percent for SMALL and 23 percent for LARGE. MEDIUM and all other fonts
                // keep the layout's size.
                when (size) {
                    WidgetSize.SMALL -> {
                        if ("notable" == font) {
                            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(11).toFloat())
                        }
                    }

                    WidgetSize.MEDIUM -> {}
                    WidgetSize.LARGE -> {
                        if ("notable" == font) {
                            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(23).toFloat())
                        }
                    }
                }
            } catch (exception: Throwable) {
            }
        }
        // An unparsable colour string leaves the layout's colour in place.
        try {
            tvText.setTextColor(Color.parseColor(info.textColor))
        } catch (exception: Throwable) {
        }
        // A missing counter reads as 0.
        val times = Store.getInt("prayer$appWidgetId", 0)
        var timesStr = ""
        // Counts below 1000, including any negative value, are shown as plain integers.
        if (times < 1000) {
            timesStr = times.toString()
        } else {
            // This preset value means a formatting failure still shows "0".
            timesStr = "0"
            try {
                val df = DecimalFormat("0.0")
                // DOWN truncates instead of rounding. For example, 2567 is divided by 1000 and
                // shows as 2.5k, and 123456 is divided by 10000 and shows as 12.3w.
                df.roundingMode = RoundingMode.DOWN
                timesStr =
                    if (1000 <= times && times < 10000) df.format((times / 1000.0f)) + "k" else df.format(
                        (times / 10000.0f)
                    ) + "w"
            } catch (ignored: Exception) {
            }
        }
        tvTimes.text = "$timesStr Times"
    }


    override suspend fun updateAppWidget(
        bitmap: Bitmap?,
        view: View?,
        views: RemoteViews,
        size: Pair<Int, Int>,
        context: Context,
        appWidgetId: Int,
        resizeSize: WidgetSize,
        appWidgetManager: AppWidgetManager
    ) {
        // With no bitmap, nothing is drawn and the RemoteViews are pushed as they are.
        if (bitmap != null) {
            if (view == null) {
                // Without an inflated view, the bitmap goes straight into the background image of
                // the RemoteViews.
                views.setImageViewBitmap(R.id.widget_wh_bg, bitmap)
            } else {
                val ivBg = view.findViewById<ImageView>(R.id.widget_wh_bg)
                // The background ImageView is set on the main thread before drawing, so the
                // snapshot includes it.
                withContext(Dispatchers.Main) {
                    ivBg.setImageBitmap(bitmap)
                }
                val wifthPx = size.first // px
                val heightPx = size.second // px

                val context = LauncherApplication.context
                val bitmapPool = Glide.get(context).bitmapPool

                // Measuring and laying out with EXACTLY specs at the target pixel size gives the
                // detached view real bounds, which the draw below depends on.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        wifthPx,
                        View.MeasureSpec.EXACTLY
                    ), View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)
                )
                view.layout(0, 0, wifthPx, heightPx)

                // The snapshot bitmap comes from Glide's bitmap pool at the same width and height,
                // and is then set as the host layout image.
                val bmp =
                    bitmapPool.get(wifthPx, heightPx, Bitmap.Config.ARGB_8888)
                val screenshotCanvas = Canvas(bmp)
                view.draw(screenshotCanvas)
                views.setImageViewBitmap(R.id.widget_layout_host, bmp)
            }

        }
        try {
            // Update failures are only logged.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
