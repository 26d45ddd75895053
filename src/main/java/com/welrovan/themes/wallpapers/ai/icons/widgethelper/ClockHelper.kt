/*
 * Builds and fills the RemoteViews for clock widgets, choosing the root layout from the widget's
 * view type and, for type 7, from its size. drawBgView supplies the background bitmap: for type 7
 * with a secondary background it loads url through Glide on the IO dispatcher, otherwise it defers
 * to drawBgViewImpl. prepareLayout acts only when widgetLayout is 7 and bgSec is set; it styles
 * the medium text, adds a nested digital-clock layout into frame_layout and sets its image. Failed
 * image loads end as null or leave the image unset instead of throwing.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

import extensions.setTextSizeSp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import extensions.toGlideModel

class ClockHelper : BaseWidgetHelper() {

    @SuppressLint("RemoteViewLayout")
    override fun createRemoteViews(
        context: Context,
        info: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        // Values outside 1 to 7 fall back to the default clock layout, the same as 1. The inner
        // when for 7 has no else, so it must cover every WidgetSize value.
        return when (info.getViewType()) {
            1 -> RemoteViews(context.packageName, R.layout.widget_default_clock)
            2 -> RemoteViews(context.packageName, R.layout.widget_analog_clock_v2)
            3 -> RemoteViews(context.packageName, R.layout.widget_analog_clock_3)
            4 -> RemoteViews(context.packageName, R.layout.widget_analog_clock_4)
            5 -> RemoteViews(context.packageName, R.layout.widget_analog_clock_5)
            6 -> RemoteViews(context.packageName, R.layout.widget_analog_clock_6)
            7 -> when (widgetSize) {
                WidgetSize.LARGE -> RemoteViews(context.packageName, R.layout.widget_clock_digital_large)
                WidgetSize.MEDIUM -> RemoteViews(context.packageName, R.layout.widget_clock_digital_medium)
                WidgetSize.SMALL -> RemoteViews(context.packageName, R.layout.widget_clock_digital_small)
            }
            else -> RemoteViews(context.packageName, R.layout.widget_default_clock)
        }
    }

    override fun getAsyncLayoutId(info: WidgetInfo, widgetSize: WidgetSize): Int {
        return -1
    }

    /**
     * The body is empty, so no update is scheduled for any clock widget.
     */
    override fun scheduleUpdate(context: Context, appWidgetId: Int, widgetSize: WidgetSize, info: WidgetInfo?) {
    }

    override suspend fun drawBgView(
        views: RemoteViews,
        info: WidgetInfo,
        widgetSize: WidgetSize,
        context: Context,
        fontID: Int,
        url: String,
        stockListSb: View?,
        appWidgetManager: AppWidgetManager,
        fontColor: String?
    ): Bitmap? {
        // Layout 7 with a background image: load the image at the widget's pixel size
        if (7 == info.getViewType() && !info.bgSec.isNullOrEmpty()) {
            try {
                // The pair's first and second values become Glide's target width and height, and
                // centerCrop fills that box.
                val sizePixels = WidgetManager.instance.getSizePixels(widgetSize)
                return withContext(Dispatchers.IO) {
                    // get() blocks until Glide finishes, which is acceptable here because this
                    // block runs on the IO dispatcher; a failed load becomes null.
                    try {
                        Glide.with(context).asBitmap().load(url.toGlideModel())
                            .centerCrop()
                            .submit(sizePixels.first, sizePixels.second)
                            .get()
                    }catch (exception : Exception){
                        null
                    }
                }
            } catch (e: Exception) {
                // This outer catch covers failures outside the Glide call, such as in
                // getSizePixels.
                e.printStackTrace()
                return null
            }
        }
        // The safe cast returns null when the base helper's result is not a Bitmap.
        return drawBgViewImpl(widgetSize, context, url) as? Bitmap
    }

    /**
     * Prepares the layout for the clock widget.
     */
    override suspend fun prepareLayout(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        fontID: Int,
        widgetSize: WidgetSize,
        stockListSb: View?,
        appWidgetManager: AppWidgetManager
    ) {
        if(7 != info.widgetLayout)  return
        if(info.bgSec.isNullOrEmpty()) return

        // Only MEDIUM gets explicit text sizes and colors; other sizes keep whatever the layout
        // sets.
        if(WidgetSize.MEDIUM == widgetSize){
            setTextSizeSp(views, R.id.clockWidget, 32)
            setTextSizeSp(views, R.id.tvDayOfWeek, 15)
            setTextSizeSp(views, R.id.tvDate, 15)
            try {
                // If textColor is unparseable or null, the catch below uses white for all three
                // views.
                val parseColor = Color.parseColor(info.textColor)
                views.setTextColor(R.id.clockWidget, parseColor)
                views.setTextColor(R.id.tvDayOfWeek, parseColor)
                views.setTextColor(R.id.tvDate, parseColor)
            }catch (e: Exception){
                val parseColor = Color.parseColor("#ffffff")
                views.setTextColor(R.id.clockWidget, parseColor)
                views.setTextColor(R.id.tvDayOfWeek, parseColor)
                views.setTextColor(R.id.tvDate, parseColor)
            }
        }

        // Unknown layoutSec values, such as 0, use the default digital layout, the same as 1.
        val layoutResId = when (info.layoutSec) {
            1 -> R.layout.widget_clock_digital_default
            2 -> R.layout.widget_clock_digital_style_2
            3 -> R.layout.widget_clock_digital_small_v2
            4 -> R.layout.widget_clock_digital_style_4
            5 -> R.layout.widget_clock_digital_large_v2
            6 -> R.layout.widget_clock_digital_medium_v2
            else -> R.layout.widget_clock_digital_default
        }

        views.addView(R.id.frame_layout, RemoteViews(context.packageName, layoutResId))
        val iv = withContext(Dispatchers.IO) {
            try {
                // The image loads at its original size, with no downscaling to the widget. On
                // failure the catch yields Unit, so the result is typed as Any.
                Glide.with(context).asBitmap().load(info.bgSec.toGlideModel())
                    .centerCrop()
                    .submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
                    .get()
            }catch (e : Exception){
            }
        }
        // This check skips the image when the load failed and only Unit came back.
        if(iv is Bitmap){
            views.setImageViewBitmap(R.id.iv, iv)
        }
    }
}
