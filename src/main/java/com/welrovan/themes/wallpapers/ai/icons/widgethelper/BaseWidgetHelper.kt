/*
 * Draws one home-screen widget and keeps its photo slideshow running. drawWidget first builds the
 * subclass's RemoteViews and, when the subclass names a layout, inflates that off-screen View in
 * the background. drawSyncLayout then runs prepareLayout alongside background-image selection and
 * loading. If a Bitmap results, updateAppWidget renders it and pushes the RemoteViews to
 * AppWidgetManager. The instance keeps alarmIntent and photoIndex between draws, so each redraw of
 * a multi-photo widget re-arms the next alarm and moves to the next photo.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.app.AlarmManagerCompat
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.DefaultScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerTransform
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateHelper
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import extensions.toGlideModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the layout id, the RemoteViews and the per-widget preparation; this class owns
 * the image, alarm and update sequence shared by all of them.
 */
abstract class BaseWidgetHelper {
    /**
     * PendingIntent of the currently scheduled slideshow alarm, or null when none is armed;
     * drawSyncLayout reads null here as "first draw since no alarm", which resets the photo index.
     */
    var alarmIntent: PendingIntent? = null
    /**
     * Set on every drawWidget call and read only by the update log line.
     */
    var widgetInfo: WidgetInfo? = null
    /**
     * Index into data.photos.first of the photo shown last; it persists between draws so
     * non-random slideshows advance one step per alarm.
     */
    var photoIndex: Int = 0

    companion object {
        // No-op logger.
        fun log(msg: String) {
        }
    }

    fun drawWidget(
        context: Context,
        data: WidgetInfo,
        widgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        replaceBg: Boolean,
        createOrUpdate: String?
    ) {
        // Stored before any async work starts, so a later update logs the data of the most recent
        // draw request.
        widgetInfo = data
        // A return of -1 means the subclass has no off-screen layout, and drawing continues
        // synchronously with a null layout.
        val asyncLayoutId = getAsyncLayoutId(data, widgetSize)
        // Created up front so the same RemoteViews instance is filled in by prepareLayout,
        // onPhotoChanged and the final update.
        val remoteViews = createRemoteViews(context, data, widgetSize)
        if (asyncLayoutId != -1) {
            AppCoroutineScope.launch {
                try {
                    // drawSyncLayout runs only from the inflation callback, so nothing is drawn
                    // until the View exists; an exception thrown by the inflate call is swallowed
                    // and the widget is not redrawn.
                    AsyncLayoutInflater(context).inflate(
                        asyncLayoutId, null
                    ) { view: View?, id: Int, parent: ViewGroup? ->
                        drawSyncLayout(
                            data,
                            remoteViews,
                            context,
                            widgetSize,
                            widgetId,
                            appWidgetManager,
                            replaceBg,
                            view,
                            createOrUpdate
                        )
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            drawSyncLayout(
                data,
                remoteViews,
                context,
                widgetSize,
                widgetId,
                appWidgetManager,
                replaceBg,
                null,
                createOrUpdate
            )
        }
    }

    /**
     * Runs two tasks concurrently: subclass layout preparation and background selection/loading.
     * The second task's value is the Bitmap used for the update. If no Bitmap comes back (null url
     * or failed load), updateAppWidget is never called for this draw.
     */
    fun drawSyncLayout(
        data: WidgetInfo,
        remoteViews: RemoteViews,
        context: Context,
        widgetSize: WidgetSize,
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        replaceBg: Boolean,
        layout: View?,
        createOrUpdate: String?
    ) {
        // The result decides both the launch scope and whether the final update is moved to
        // Dispatchers.Default.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        (if (isMainThread) AppCoroutineScope else DefaultScope).launch {
            // prepareLayout yields Unit, so after filterIsInstance<Bitmap>() only the background
            // task's image can remain; lastOrNull() is therefore the loaded background, if any.
            listOf(
                async {
                    prepareLayout(
                        context,
                        remoteViews,
                        data,
                        widgetId,
                        widgetSize,
                        layout,
                        appWidgetManager
                    )
                }, async {
                    when {
                        // Multi-photo slideshow, single photo, or no photos: only a non-empty
                        // photo list counts as photos.
                        data.photos != null && data.photos!!.first.isNotEmpty() -> {
                            if (data.photos!!.first.size > 1) {
                                // True when no alarm is armed from an earlier draw of this
                                // instance; it is captured before cancelAlarm clears alarmIntent.
                                val isNotCancelAlarm = alarmIntent == null
                                if (!isNotCancelAlarm) {
                                    // Passing true clears alarmIntent even if the cancel call
                                    // fails, so a new PendingIntent is always built below.
                                    cancelAlarm(context, true)
                                }
                                // photos.second is the slideshow interval in units of timeUnit,
                                // defaulting to 1.
                                val location = data.photos?.second ?: 1
                                val photos = data.photos?.first
                                val timeUnit = data.timeUnit
                                if (!photos.isNullOrEmpty()) {
                                    val providerClass =
                                        WidgetManager.providerForSize(widgetSize.ordinal)
                                    // Broadcast to the size-specific provider with the widget id,
                                    // so the next alarm triggers a redraw of this exact widget.
                                    val alarmIntent = Intent(context, providerClass).apply {
                                        action = "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE"
                                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                                    }
                                    // FLAG_UPDATE_CURRENT with request code widgetId means one
                                    // PendingIntent per widget id, replacing extras on reuse;
                                    // FLAG_IMMUTABLE is required for broadcasts on recent Android
                                    // versions.
                                    val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                                            PendingIntent.FLAG_IMMUTABLE
                                    this@BaseWidgetHelper.alarmIntent =
                                        PendingIntent.getBroadcast(
                                            context,
                                            widgetId,
                                            alarmIntent,
                                            flags
                                        )
                                    // On a first draw, any alarm already registered with an equal
                                    // PendingIntent is cancelled before a new one is set.
                                    if (isNotCancelAlarm) {
                                        this@BaseWidgetHelper.alarmIntent?.let { (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.cancel(it) }
                                    }
                                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.let { alarmManager ->
                                        Calendar.getInstance().apply {
                                            timeInMillis = System.currentTimeMillis()
                                            // timeUnit is used as a Calendar field. For example,
                                            // field MINUTE with location 30 schedules the alarm 30
                                            // minutes from now.
                                            add(timeUnit, location)
                                            this@BaseWidgetHelper.alarmIntent?.let { pendingIntent ->
                                                try {
                                                    log(
                                                        "setAlarmManager Photo time = $location  timeUnit = $timeUnit  currentThread = ${Thread.currentThread().name}"
                                                    )
                                                    // An exact alarm that may fire in idle mode; RTC
                                                    // does not wake the device, and failures such as
                                                    // missing exact-alarm permission are swallowed,
                                                    // which leaves the slideshow without a next tick.
                                                    AlarmManagerCompat.setExactAndAllowWhileIdle(
                                                        alarmManager,
                                                        AlarmManager.RTC,
                                                        timeInMillis,
                                                        pendingIntent
                                                    )
                                                } catch (_: Exception) {
                                                }
                                            }
                                        }
                                    }
                                }
                                data.photos?.first?.run {
                                    // Sequential mode with 3 photos: the first draw gives 0, later
                                    // draws give 1, then 2, then back to 0. Random mode picks any
                                    // index each draw, so a repeat is possible.
                                    photoIndex = if (isNotCancelAlarm && !data.photoRandom)
                                        0
                                    else if (data.photoRandom)
                                        indices.random()
                                    else if (photoIndex < size - 1)
                                        photoIndex + 1
                                    else
                                        0
                                }
                                // This let is the last expression of the branch, so drawBgView's
                                // result becomes the task's value.
                                data.photos?.first?.let {
                                    val url = it[photoIndex]
                                    onPhotoChanged(
                                        context,
                                        data,
                                        layout,
                                        url,
                                        photoIndex,
                                        widgetSize,
                                        remoteViews
                                    )
                                    drawBgView(
                                        remoteViews,
                                        data,
                                        widgetSize,
                                        context,
                                        widgetId,
                                        url,
                                        layout,
                                        appWidgetManager,
                                        createOrUpdate
                                    )
                                }
                            } else {
                                // A single photo needs no rotation, so the index is pinned and any
                                // running alarm is cancelled without forcing alarmIntent to null
                                // when cancellation fails.
                                photoIndex = 0
                                val url = data.photos!!.first[photoIndex]
                                cancelAlarm(context, false)
                                onPhotoChanged(
                                    context,
                                    data,
                                    layout,
                                    url,
                                    photoIndex,
                                    widgetSize,
                                    remoteViews
                                )
                                drawBgView(
                                    remoteViews,
                                    data,
                                    widgetSize,
                                    context,
                                    widgetId,
                                    url,
                                    layout,
                                    appWidgetManager,
                                    createOrUpdate
                                )
                            }
                        }

                        else -> {
                            // Tells the subclass there is no photo (null url, index 0) before the
                            // static background is drawn.
                            onPhotoChanged(
                                context,
                                data,
                                layout,
                                null,
                                0,
                                widgetSize,
                                remoteViews
                            )
                            cancelAlarm(context, false)

                            // Uses the size-specific background when set, otherwise falls back to
                            // data.img. If both are missing, url is null and no update follows.
                            val url: String? = when (widgetSize) {
                                WidgetSize.SMALL -> {
                                    if (data.bgS.isNullOrEmpty()) data.img else data.bgS
                                }

                                WidgetSize.MEDIUM -> {
                                    if (data.bgM.isNullOrEmpty()) data.img else data.bgM
                                }

                                WidgetSize.LARGE -> {
                                    if (data.bgL.isNullOrEmpty()) data.img else data.bgL
                                }
                            }
                            url?.let {
                                drawBgView(
                                    remoteViews,
                                    data,
                                    widgetSize,
                                    context,
                                    widgetId,
                                    it,
                                    layout,
                                    appWidgetManager,
                                    createOrUpdate
                                )
                            }
                        }
                    }
                }
            ).map { it.await() }.filterIsInstance<Bitmap>().lastOrNull()?.let { bitmap ->
                if (!bitmap.isRecycled)
                    // On the main thread, the update moves to Dispatchers.Default;
                    // updateAppWidgetImpl itself switches to Main for the View work.
                    if (isMainThread) {
                        withContext(Dispatchers.Default) {
                            updateAppWidget(
                                bitmap,
                                layout,
                                remoteViews,
                                WidgetManager.getSizePixels(widgetSize),
                                context,
                                widgetId,
                                widgetSize,
                                appWidgetManager
                            )
                        }
                    } else {
                        updateAppWidget(
                            bitmap,
                            layout,
                            remoteViews,
                            WidgetManager.getSizePixels(widgetSize),
                            context,
                            widgetId,
                            widgetSize,
                            appWidgetManager
                        )
                    }
            }
        }
    }

    /**
     * If cancellation succeeds, alarmIntent is cleared regardless of the flag. isDeleteIntent only
     * matters when appContext is null or cancel throws, and then it forces alarmIntent to null
     * anyway.
     */
    fun cancelAlarm(appContext: Context?, isDeleteIntent: Boolean) {
        if (appContext != null) {
            try {
                this.alarmIntent?.let {
                    val alarmManager =
                        appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(it)
                    this.alarmIntent = null
                }
            } catch (_: Exception) {
            }
        }
        if (isDeleteIntent) {
            this.alarmIntent = null
        }
    }

    /**
     * Must return the background Bitmap for the update to happen; overrides that return anything
     * else stop the widget from being updated.
     */
    open suspend fun drawBgView(
        remoteViews: RemoteViews,
        data: WidgetInfo,
        widgetSize: WidgetSize,
        context: Context,
        widgetId: Int,
        url: String,
        layout: View?,
        appWidgetManager: AppWidgetManager,
        createOrUpdate: String?
    ) = drawBgViewImpl(widgetSize, context, url)

    /**
     * The result is the loaded Bitmap, Unit when the inner Glide load fails, or null when the
     * outer block throws. Callers keep only Bitmap results.
     */
    suspend fun drawBgViewImpl(
        widgetSize: WidgetSize,
        context: Context,
        url: String
    ) = try {
        // The pair is (width, height) in pixels, used as the exact Glide target size.
        WidgetManager.getSizePixels(widgetSize).let {
            withContext(Dispatchers.IO) {
                try {
                    // Blocks the IO thread with get() until Glide delivers a center-cropped bitmap
                    // with 15dp rounded corners at the widget's pixel size.
                    Glide.with(context)
                        .asBitmap()
                        .load(url.toGlideModel())
                        .centerCrop()
                        .transform(RoundedCornerTransform(SystemUtils.dpToPxFloat(15)))
                        .submit(it.first, it.second)
                        .get()
                } catch (_: Exception) {
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    open suspend fun updateAppWidget(
        bitmap: Bitmap?,
        layout: View?,
        remoteViews: RemoteViews,
        size: Pair<Int, Int>,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager
    ) = updateAppWidgetImpl(
        bitmap,
        layout,
        remoteViews,
        size,
        context,
        widgetId,
        widgetSize,
        appWidgetManager
    )

    suspend fun updateAppWidgetImpl(
        bitmap: Bitmap?,
        layout: View?,
        remoteViews: RemoteViews,
        size: Pair<Int, Int>,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager
    ) {
        // A null bitmap skips the image step, but the click action and the widget update still
        // run.
        bitmap?.let { bit ->
            if (layout != null) {
                // With an inflated layout, the widget image is the whole View rendered to a
                // bitmap, not the background alone.
                val imgBg = layout.findViewById<ImageView>(R.id.imgBg)
                // View measuring, layout and drawing are done on the main thread.
                withContext(Dispatchers.Main) {
                    imgBg.setImageBitmap(bit)
                    val (width, height) = size
                    layout.run {
                        // EXACTLY specs force the View to the widget's pixel size, so the snapshot
                        // matches the size used for the background load.
                        measure(
                            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        )
                        this.layout(0, 0, width, height)
                        // The target bitmap comes from Glide's BitmapPool, which may reuse a
                        // pooled bitmap of the same size and config instead of allocating one.
                        val bitmapCanvas =
                            Glide.get(LauncherApplication.context)
                                .bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
                        draw(Canvas(bitmapCanvas))
                        // The rendered snapshot replaces the contents of llStickerContainer; imgBg
                        // in the RemoteViews is not set on this path.
                        remoteViews.setImageViewBitmap(R.id.llStickerContainer, bitmapCanvas)
                    }
                }
            } else {
                // Without a layout, the loaded background is set straight into the RemoteViews
                // image.
                remoteViews.setImageViewBitmap(R.id.imgBg, bit)
            }
        }
        // Reapplied before every update so the pushed RemoteViews always carries the open-app
        // click action.
        WidgetUpdateHelper.setClickToOpenApp(
            context,
            widgetId,
            widgetSize,
            remoteViews
        )
        try {
            log(
                "updateAppWidget widgetSize = ${widgetSize.name} widgetCategory = ${widgetInfo?.getCategory()} widgetId = $widgetId"
            )
            // A failure here is printed and the draw ends; no retry is made.
            appWidgetManager.updateAppWidget(widgetId, remoteViews)
        } catch (e: Exception) {
            log("updateAppWidget error = $e")
            e.printStackTrace()
        }
    }

    /**
     * Return -1 for no off-screen layout; any other value is inflated before drawing.
     */
    abstract fun getAsyncLayoutId(data: WidgetInfo, widgetSize: WidgetSize): Int

    /**
     * Called once per draw, on the caller's thread, before inflation.
     */
    abstract fun createRemoteViews(
        context: Context,
        data: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews

    /**
     * Called on every draw before the background loads; url is null with index 0 when the widget
     * has no photos.
     */
    open fun onPhotoChanged(
        context: Context,
        data: WidgetInfo,
        layout: View?,
        url: String?,
        photoIndex: Int,
        widgetSize: WidgetSize,
        remoteViews: RemoteViews
    ) {
    }

    abstract fun scheduleUpdate(
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        data: WidgetInfo?
    )

    /**
     * Runs concurrently with the background load, and any return value is ignored. It must not
     * rely on the background bitmap having been loaded.
     */
    abstract suspend fun prepareLayout(
        context: Context,
        remoteViews: RemoteViews,
        data: WidgetInfo,
        widgetId: Int,
        widgetSize: WidgetSize,
        layout: View?,
        appWidgetManager: AppWidgetManager
    )
}
