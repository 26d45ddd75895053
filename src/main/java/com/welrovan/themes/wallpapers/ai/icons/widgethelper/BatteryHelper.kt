/*
 * Builds the RemoteViews for battery-level widgets. It picks a layout by view type (450 or 453)
 * and size, writes the current battery percentage, and fills image views with bitmaps that Glide
 * loads synchronously on the IO dispatcher. pickImage splits the charge level into six bands, and
 * the same bands choose the rotated item layouts. For type 453, drawBattery4 runs setBattery4,
 * loadBg and loadProgress4 in that order on one RemoteViews. The alarmIntent2 field is shared
 * between loadProgress4, which stores the refresh broadcast it schedules, and scheduleUpdate,
 * which cancels it.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.AlarmManagerCompat
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerTransform
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import extensions.toGlideModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import extensions.textSizeSp
import java.util.ArrayList
import java.util.Calendar

class BatteryHelper : BaseWidgetHelper() {

    /**
     * Holds the most recently created refresh broadcast. It is a single field on this helper
     * rather than one per widget id, so it only ever refers to the last widget loadProgress4
     * scheduled.
     */
    var alarmIntent2: PendingIntent? = null

    companion object {

        // Picks the image matching the battery level: index 0 for the fullest, 5 for the emptiest
        fun pickImage(images: ArrayList<String>?, percent: Int): String? {
            // A null list gives null through the safe calls. A list with fewer than six entries
            // throws for the higher indices, and the catch turns that into null. For example,
            // percent 15 is not above 20 but is above 10, so it takes index 4.
            return try {
                when {
                    percent > 80 -> images?.get(0)
                    percent > 60 -> images?.get(1)
                    percent > 40 -> images?.get(2)
                    percent > 20 -> images?.get(3)
                    percent > 10 -> images?.get(4)
                    else -> images?.get(5)
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun getAsyncLayoutId(widgetItem: WidgetInfo, size: WidgetSize): Int {
        return -1
    }

    override suspend fun drawBgView(
        views: RemoteViews,
        widgetItem: WidgetInfo,
        size: WidgetSize,
        context: Context,
        widgetId: Int,
        bgPath: String,
        view: View?,
        manager: AppWidgetManager,
        extra: String?
    ): Bitmap? {
        // Only view type 450 gets a charge-dependent background. Every other type uses the
        // drawBgViewImpl result, and anything that is not a Bitmap becomes null.
        if (widgetItem.getViewType() != 450) {
            return drawBgViewImpl(size, context, bgPath) as? Bitmap
        }
        val percent = SystemUtils.getBatteryLevel()
        // SMALL and any other size fall through to the backgroundS list.
        val bg = when (size) {
            WidgetSize.MEDIUM -> pickImage(widgetItem.backgroundM, percent)
            WidgetSize.LARGE -> pickImage(widgetItem.backgroundL, percent)
            else -> pickImage(widgetItem.backgroundS, percent)
        }
        return try {
            val sizePixel = WidgetManager.getSizePixels(size)
            // submit().get() blocks until Glide finishes, so it runs on the IO dispatcher. A
            // failed load yields null instead of throwing. The outer catch covers getSizePixels
            // and the context switch.
            withContext(Dispatchers.IO) {
                try {
                    Glide.with(context).asBitmap().load(bg.toGlideModel()).centerCrop()
                        .transform(RoundedCornerTransform(SystemUtils.dpToPx(15)))
                        .submit(sizePixel.first, sizePixel.second).get()
                } catch (e: Exception) {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun createRemoteViews(context: Context, widgetItem: WidgetInfo, size: WidgetSize): RemoteViews {
        val pkg = context.packageName
        // Type 453 uses the battery_3 family of layouts. Type 450 and every other type share the
        // 5/6/7 layouts, so an unknown type still inflates, but prepareLayout then writes nothing
        // into it.
        val layoutId = when (widgetItem.getViewType()) {
            453 -> {
                when (size) {
                    WidgetSize.SMALL -> R.layout.widget_battery_3
                    WidgetSize.MEDIUM -> R.layout.widget_battery_3_wide
                    WidgetSize.LARGE -> R.layout.widget_battery_3_zoom
                }
            }
            450 -> {
                when (size) {
                    WidgetSize.SMALL -> R.layout.widget_battery_5
                    WidgetSize.MEDIUM -> R.layout.widget_battery_6
                    WidgetSize.LARGE -> R.layout.widget_battery_7
                }
            }
            else -> {
                when (size) {
                    WidgetSize.SMALL -> R.layout.widget_battery_5
                    WidgetSize.MEDIUM -> R.layout.widget_battery_6
                    WidgetSize.LARGE -> R.layout.widget_battery_7
                }
            }
        }

        return RemoteViews(pkg, layoutId)
    }

    override fun scheduleUpdate(context: Context, widgetId: Int, size: WidgetSize, themeItem: WidgetInfo?) {
        // Cancels the stored broadcast with AlarmManager and clears the field, even if cancel
        // throws. No new alarm is set here; the next one comes from loadProgress4.
        if (alarmIntent2 != null) {
            try {
                val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                mgr.cancel(alarmIntent2!!)
                alarmIntent2 = null
            } catch (e: Exception) {
            }
            alarmIntent2 = null
        }
    }

    override suspend fun prepareLayout(
        context: Context,
        views: RemoteViews,
        widgetItem: WidgetInfo,
        widgetId: Int,
        size: WidgetSize,
        info: View?,
        manager: AppWidgetManager
    ) {
        // The level is read once and passed down, so the percentage text and the chosen images
        // agree within one update. View types other than 453 and 450 are left as inflated.
        val percent = SystemUtils.getBatteryLevel()
        when (widgetItem?.getViewType()) {
            453 -> drawBattery4(
                context!!,
                views,
                widgetItem,
                size,
                percent,
                widgetId
            )
            450 -> {
                try {
                    // A null textColor falls back to white. An unparsable one is swallowed, which
                    // leaves the layout's own text color.
                    views.setTextColor(
                        R.id.batter_percent,
                        Color.parseColor(widgetItem.textColor ?: "#FFFFFF")
                    )
                } catch (e: Throwable) {
                }
                // Sizes are in sp through textSizeSp. MEDIUM gets the largest text, 50, while the
                // remaining non-LARGE sizes get 8.
                val textSize = when (size) {
                    WidgetSize.LARGE -> 18
                    WidgetSize.MEDIUM -> 50
                    else -> 8
                }
                views.textSizeSp(R.id.batter_percent, textSize)
                views.setTextViewText(R.id.batter_percent, "$percent%")
                loadProgress(context!!, widgetItem, size, percent, views)
            }
        }
    }


    suspend fun drawBattery4(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize,
        percent: Int,
        widgetId: Int
    ) {
        setBattery4(views, info, size, percent, context)
        // MEDIUM is measured as SMALL here, so the ring images and the status image for MEDIUM are
        // requested at the small widget's pixel size.
        val sizePixel = WidgetManager.getSizePixels(if (size == WidgetSize.MEDIUM) WidgetSize.SMALL else size)
        loadBg(size, sizePixel, context, info, views)
        loadProgress4(sizePixel, views, context, info, size, percent, widgetId)
    }

    suspend fun loadBgImage(
        context: Context,
        url: String?,
        resId: Int,
        width: Int,
        height: Int,
        views: RemoteViews
    ) {
        // A null url leaves the image view with whatever the layout or an earlier update set. A
        // failed load does the same, because only a real Bitmap is applied.
        if (url != null) {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    Glide.with(context).asBitmap().load(url.toGlideModel()).centerCrop().submit(width, height).get()
                } catch (e: Exception) {
                    null
                }
            }
            if (bitmap is Bitmap) views.setImageViewBitmap(resId, bitmap)
        }
    }


    suspend fun loadBg(
        size: WidgetSize,
        sizePixel: Pair<Int, Int>,
        context: Context,
        info: WidgetInfo,
        views: RemoteViews
    ) {
        try {
            // LARGE rings are loaded at half the widget size. For example, a 800x600 widget gives
            // 400x300 rings, and ring_2 below gets 0.7 of the size, 560x420.
            val width = if (size == WidgetSize.LARGE) (sizePixel.first * 0.5f).toInt() else sizePixel.first
            val height = if (size == WidgetSize.LARGE) (sizePixel.second * 0.5f).toInt() else sizePixel.second

            // Any throw from a ring lookup or load ends the remaining loads silently. Rings
            // already set keep their bitmaps.
            loadBgImage(context, info.ring?.get(0), R.id.ring_1_1, width, height, views)
            loadBgImage(context, info.ring?.get(1), R.id.ring_1_2, width, height, views)
            loadBgImage(context, info.ring?.get(2), R.id.ring_1_3, width, height, views)

            val width2 = if (size == WidgetSize.LARGE) (sizePixel.first * 0.7f).toInt() else width
            val height2 = if (size == WidgetSize.LARGE) (sizePixel.second * 0.7f).toInt() else height
            loadBgImage(context, info.ring?.get(3), R.id.ring_2, width2, height2, views)
        } catch (e: Throwable) {
        }
    }


    suspend fun loadProgress(
        context: Context,
        info: WidgetInfo,
        size: WidgetSize,
        percent: Int,
        views: RemoteViews
    ) {
        // No progress image for this band means the method returns and progress_7 is left
        // unchanged.
        val progress = when (size) {
            WidgetSize.LARGE -> pickImage(info.progressL, percent)
            WidgetSize.MEDIUM -> pickImage(info.progressM, percent)
            else -> pickImage(info.progressS, percent)
        } ?: return

        val sizePixel = WidgetManager.getSizePixels(size)
        // For example, a 1000x400 SMALL widget gives a 640x52 strip, while MEDIUM uses 0.47 by
        // 0.43 of the widget, a much taller image.
        val wW = sizePixel.first * if (size == WidgetSize.MEDIUM) 0.47f else 0.64f
        val hw = sizePixel.second * if (size == WidgetSize.MEDIUM) 0.43f else 0.13f

        // The catch block evaluates to Unit, so the result is not typed as Bitmap. The is-check
        // below is what filters out failures.
        val bitmap = withContext(Dispatchers.IO) {
            try {
                Glide.with(context).asBitmap().load(progress.toGlideModel()).centerCrop().submit(wW.toInt(), hw.toInt()).get()
            } catch (e: Exception) {
            }
        }
        if (bitmap is Bitmap) views.setImageViewBitmap(R.id.progress_7, bitmap)
    }


    suspend fun loadProgress4(
        sizePixel: Pair<Int, Int>,
        views: RemoteViews,
        context: Context,
        info: WidgetInfo,
        size: WidgetSize,
        percent: Int,
        widgetId: Int
    ) {
        // The container is emptied first so that repeated updates replace the status item instead
        // of stacking another copy.
        views.removeAllViews(R.id.battery_scrap_img_remote)
        val pkg = context.packageName
        // Without rotation, only MEDIUM gets the wide item. With rotation, the item layout follows
        // the same six charge bands as pickImage; for example, 65 percent picks r2.
        val layoutId = if (size == WidgetSize.MEDIUM && !info.isRotate()) {
            R.layout.item_battery_3_wide
        } else if (!info.isRotate()) {
            R.layout.item_battery_3
        } else when (size) {
            WidgetSize.MEDIUM -> when {
                percent > 80 -> R.layout.item_battery_3_wide_r1
                percent > 60 -> R.layout.item_battery_3_wide_r2
                percent > 40 -> R.layout.item_battery_3_wide_r3
                percent > 20 -> R.layout.item_battery_3_wide_r4
                percent > 10 -> R.layout.item_battery_3_wide_r5
                else -> R.layout.item_battery_3_wide_r6
            }
            else -> when {
                percent > 80 -> R.layout.item_battery_3_r1
                percent > 60 -> R.layout.item_battery_3_r2
                percent > 40 -> R.layout.item_battery_3_r3
                percent > 20 -> R.layout.item_battery_3_r4
                percent > 10 -> R.layout.item_battery_3_r5
                else -> R.layout.item_battery_3_r6
            }
        }
        val subViews = RemoteViews(pkg, layoutId)

        // The status image comes from info.status through pickImage and is sized to the sizePixel
        // passed in. It is placed in the sub-layout before that layout is added to the container.
        val draw = withContext(Dispatchers.IO) {
            try {
                Glide.with(context).asBitmap().load(pickImage(info.status, percent).toGlideModel()).centerCrop()
                    .submit(sizePixel.first, sizePixel.second).get()
            } catch (e: Exception) {
            }
        }
        if (draw is Bitmap) subViews.setImageViewBitmap(R.id.battery_scrap_img, draw)
        views.addView(R.id.battery_scrap_img_remote, subViews)

        // Only non-MEDIUM sizes schedule the next refresh.
        if (size != WidgetSize.MEDIUM) {
            // Whether an intent already existed is captured before it is replaced, so cancelAlarm
            // is called with true before the swap or with false after it, never both.
            val alarmNull = alarmIntent2 == null
            if (!alarmNull) cancelAlarm(context, true)
            val dClass = WidgetManager.providerForSize(size.ordinal)
            val intent = Intent(context, dClass).apply {
                action = "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            }
            // The request code is the widget id, and FLAG_UPDATE_CURRENT means a later call for
            // the same widget reuses that PendingIntent with the new extras. The broadcast targets
            // the provider class for this size.
            alarmIntent2 = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (alarmNull) cancelAlarm(context, false)
            // This block only runs for sizes other than MEDIUM, so the outer else is the branch
            // taken and the delay is 10 seconds.
            val nextUpdate = if (size == WidgetSize.MEDIUM) {
                when {
                    percent > 80 -> 14
                    percent > 60 -> 13
                    percent > 40 -> 12
                    percent > 20 -> 11
                    percent > 10 -> 10
                    else -> 9
                }
            } else 10
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager != null) {
                // Refresh the widget again after nextUpdate seconds
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar.add(Calendar.SECOND, nextUpdate)
                val pending = alarmIntent2
                if (pending != null) {
                    try {
                        // AlarmManager.RTC does not wake a sleeping device. Any exception, such as
                        // a refused exact alarm, is swallowed, which leaves no refresh scheduled.
                        AlarmManagerCompat.setExactAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC,
                            calendar.timeInMillis,
                            pending
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }


    suspend fun setBattery4(
        views: RemoteViews,
        info: WidgetInfo,
        size: WidgetSize,
        percent: Int,
        context: Context
    ) {
        // Clears earlier background children. MEDIUM writes straight into the main views, while
        // other sizes build a separate sub-layout, the zoom variant for LARGE, and add it at the
        // end.
        views.removeAllViews(R.id.batter_bg)
        val bgViews = if (size == WidgetSize.MEDIUM) views else {
            val layoutId = when (size) {
                WidgetSize.LARGE -> R.layout.item_battery_3_bg_zoom
                else -> R.layout.item_battery_3_bg
            }
            RemoteViews(context.packageName, layoutId)
        }

        try {
            // The text color gets an E6 alpha prefix in place of the leading character, for
            // example #FF8800 becomes #E6FF8800, about 90% opacity. A null textColor yields an
            // unparsable string and falls back to white.
            bgViews.setTextColor(R.id.batter_percent, Color.parseColor("#E6" + info.textColor?.substring(1)))
        } catch (e: Exception) {
            bgViews.setTextColor(R.id.batter_percent, Color.parseColor("#FFFFFF"))
        }
        val textSize = when (size) {
            WidgetSize.MEDIUM -> 34
            WidgetSize.LARGE -> 53
            else -> 25
        }

        bgViews.textSizeSp(R.id.batter_percent, textSize)
        bgViews.setTextViewText(R.id.batter_percent, "$percent%")

        // Unlike the ring and status images, MEDIUM is not swapped for SMALL here.
        val bgDraw = withContext(Dispatchers.IO) {
            try {
                // Loaded at the widget's pixel size.
                val bgSize = WidgetManager.getSizePixels(size)
                Glide.with(context).asBitmap().load(info.bgSec.toGlideModel()).centerCrop().submit(bgSize.first, bgSize.second).get()
            } catch (e: Exception) {
            }
        }

        if (bgDraw is Bitmap) bgViews.setImageViewBitmap(R.id.progress_7, bgDraw)
        // Only the MEDIUM layout shows the device brand, at 80% alpha (CC) of the text color.
        // Other sizes instead get their filled sub-layout attached to batter_bg.
        if (size == WidgetSize.MEDIUM) {
            try {
                bgViews.setTextColor(
                    R.id.new_mount,
                    Color.parseColor("#CC" + info.textColor?.substring(1))
                )
            } catch (e: Exception) {
                bgViews.setTextColor(R.id.new_mount, Color.parseColor("#FFFFFF"))
            }

            try {
                bgViews.setTextViewText(R.id.new_mount, Build.BRAND)
            } catch (e: Throwable) { }

            bgViews.textSizeSp(R.id.new_mount, 24)
        } else views.addView(R.id.batter_bg, bgViews)
    }

}
