/*
 * Builds and fills the home-screen status widgets, which show Wi-Fi, Bluetooth, location, mobile
 * data, brightness, battery, storage and a clock. createRemoteViews picks the layout from the view
 * type and size. prepareLayout then calls the bind methods, and each bind method reads one piece
 * of system state, sets its icon or text, paints its tile background and attaches a settings
 * shortcut. The companion's BrightnessObserver is shared by every instance and counted through
 * observerCount, so it is registered once. prepareLayout increments that count and scheduleUpdate
 * decrements it; when the count returns to zero the observer is removed.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.usage.StorageStatsManager
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateTask
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import extensions.textSizeSp
import app.alarm.StorageUtils

import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class SystemStatusWidgetHelper : BaseWidgetHelper() {

    /**
     * State here is shared by every helper instance, so the registration counter and the observer
     * describe the whole process, not one widget.
     */
    companion object {

        /**
         * Counts registrations made in prepareLayout, less decrements made in scheduleUpdate. The
         * observer is registered when it goes from 0 and unregistered when it returns to 0.
         */
        @JvmField
        val observerCount = AtomicInteger(0)

        /**
         * A single observer bound to the main looper, so its onChange runs on the main thread.
         */
        @JvmField
        val brightnessObserver = BrightnessObserver(Handler(Looper.getMainLooper()))
    }

    /**
     * Per-instance guard so that one helper adds to observerCount at most once, however often
     * prepareLayout runs for it.
     */
    @JvmField
    val observerRegistered = AtomicBoolean(false)

    /**
     * Reacts to changes of the system screen-brightness setting by posting a widget refresh. It
     * only does so when the value read back differs from the last one it posted.
     */
    class BrightnessObserver(handler: Handler) : ContentObserver(handler) {
        // Starts at 0, so the first change that reads any nonzero brightness always triggers a
        // refresh.
        var lastBrightness = 0

        // runCatching swallows any failure from the lookups or the executor, so a bad read only
        // skips this refresh.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            runCatching {
                val ctx = LauncherApplication.getContext()
                val keyguardManager = ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // runCatching is inline, so this return leaves onChange itself and skips the
                // refresh while the keyguard is locked. lastBrightness stays unchanged, so the
                // next change after unlock is still compared with the old value.
                if (keyguardManager.isKeyguardLocked()) return
                val newBrightness = SystemUtils.getScreenBrightness()
                // For example, with lastBrightness 40 and a new reading of 40, nothing is posted.
                // A reading of 55 posts one update task and stores 55.
                if (lastBrightness != newBrightness) {
                    ExecutorHelper.commonExecutor.execute(
                        WidgetUpdateTask(
                            "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE",
                            "android.iconchanger.widget.action.BRIGHTNESS_CHANGE",
                            "equipment_panel",
                            ctx,
                            0,
                            0,
                            null
                        )
                    )
                    // Recorded only after the task is handed to the executor. If execute throws,
                    // the value is not stored and the next change retries.
                    lastBrightness = newBrightness
                }
            }
        }
    }

    /**
     * Chooses the widget layout from view type and size. Type 204 has its own three layouts, while
     * type 200 and every other type share one set.
     */
    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        val pkg = context.packageName
        // Each branch is exhaustive over the three WidgetSize values, so every combination returns
        // a RemoteViews.
        return when (widgetInfo.getViewType()) {

            200 ->
                when (widgetSize) {
                    WidgetSize.SMALL -> RemoteViews(pkg, 2131624208)
                    WidgetSize.MEDIUM -> RemoteViews(pkg, 2131624206)
                    WidgetSize.LARGE -> RemoteViews(pkg, 2131624204)
                }

            204 ->
                when (widgetSize) {
                    WidgetSize.SMALL -> RemoteViews(pkg, 2131624209)
                    WidgetSize.MEDIUM -> RemoteViews(pkg, 2131624207)
                    WidgetSize.LARGE -> RemoteViews(pkg, 2131624205)
                }

            else -> when (widgetSize) {
                WidgetSize.SMALL -> RemoteViews(pkg, 2131624208)
                WidgetSize.MEDIUM -> RemoteViews(pkg, 2131624206)
                WidgetSize.LARGE -> RemoteViews(pkg, 2131624204)
            }
        }
    }

    /**
     * Fills the views for one widget, then registers the shared brightness observer if this
     * instance has not done so yet. Binding runs first, so the observer is only counted once a
     * layout has been prepared.
     */
    override suspend fun prepareLayout(
        context: Context,
        remoteViews: RemoteViews,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        rootView: View?,
        appWidgetManager: AppWidgetManager
    ) {
        // Type 204 binds a fixed set of tiles per size, with no clock text. Type 200 and all other
        // types go through bindByWidgetSize.
        when (widgetInfo.getViewType()) {
        204 -> {
            when (widgetSize) {
                // The large 204 layout binds every status tile. The date tile only gets a
                // background and a date-settings click, with no text sizing.
                WidgetSize.LARGE -> {
                    bindWifiState(remoteViews, context, appWidgetId, widgetInfo)
                    setBackground(remoteViews, R.id.layout_date_time_state, widgetInfo)
                    bindSettingsClick(
                        context,
                        remoteViews,
                        appWidgetId,
                        Settings.ACTION_DATE_SETTINGS
                    )
                    bindBluetoothState(remoteViews, context, appWidgetId, widgetInfo)
                    bindBrightness(remoteViews, context, appWidgetId, widgetInfo)
                    bindBatteryLevel(remoteViews, context, appWidgetId, widgetInfo)
                    bindStorageUsage(remoteViews, context, appWidgetId, widgetInfo)
                    bindLocationState(remoteViews, context, appWidgetId, widgetInfo)
                    bindMobileDataState(remoteViews, context, appWidgetId, widgetInfo)
                }

                // The medium 204 layout keeps the date tile plus Bluetooth, location, Wi-Fi and
                // mobile data. Brightness, battery and storage are not bound here.
                WidgetSize.MEDIUM -> {
                    setBackground(remoteViews, R.id.layout_date_time_state, widgetInfo)
                    bindSettingsClick(
                        context,
                        remoteViews,
                        appWidgetId,
                        Settings.ACTION_DATE_SETTINGS
                    )
                    bindBluetoothState(remoteViews, context, appWidgetId, widgetInfo)
                    bindLocationState(remoteViews, context, appWidgetId, widgetInfo)
                    bindWifiState(remoteViews, context, appWidgetId, widgetInfo)
                    bindMobileDataState(remoteViews, context, appWidgetId, widgetInfo)
                }

                else -> { // SMALL
                    bindBluetoothState(remoteViews, context, appWidgetId, widgetInfo)
                    bindLocationState(remoteViews, context, appWidgetId, widgetInfo)
                    bindWifiState(remoteViews, context, appWidgetId, widgetInfo)
                    bindMobileDataState(remoteViews, context, appWidgetId, widgetInfo)
                }
            }
        }

        // Type 200 and the default branch make the same call, so today any type other than 204
        // renders identically.
        200 -> {
            bindByWidgetSize(
                context,
                remoteViews,
                widgetSize,
                widgetInfo,
                appWidgetId,
                appWidgetManager
            )
        }

        else -> {
            bindByWidgetSize(
                context,
                remoteViews,
                widgetSize,
                widgetInfo,
                appWidgetId,
                appWidgetManager
            )
        }
    }


        // Once this instance has counted itself, later refreshes skip registration entirely and
        // leave observerCount unchanged.
        if (observerRegistered.get()) return
        // The first widget in use registers the shared brightness observer
        if (observerCount.get() == 0) {
            // notifyForDescendants is true, so changes to URIs below the brightness URI also reach
            // the observer.
            LauncherApplication.getContext().contentResolver
                ?.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                    brightnessObserver
                )
        }
        // Incremented even when registration was skipped because the count was already nonzero.
        // This keeps a tally of users that scheduleUpdate later decrements.
        observerCount.incrementAndGet()
        observerRegistered.set(true)
    }

    /**
     * Binds the tiles for layouts outside type 204, chosen by size. SMALL gets Bluetooth, clock
     * and battery. MEDIUM adds Wi-Fi, brightness, storage and mobile data. LARGE adds location on
     * top of MEDIUM.
     */
    fun bindByWidgetSize(
        context: Context,
        remoteViews: RemoteViews,
        widgetSize: WidgetSize,
        widgetInfo: WidgetInfo,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager
    ) {
        when (widgetSize) {
            WidgetSize.SMALL -> {
                bindBluetoothState(remoteViews, context, appWidgetId, widgetInfo)
                bindClockText(
                    remoteViews,
                    context,
                    appWidgetId,
                    widgetSize,
                    widgetInfo,
                    appWidgetManager
                )
                bindBatteryLevel(remoteViews, context, appWidgetId, widgetInfo)
            }

            WidgetSize.MEDIUM -> {
                bindWifiState(remoteViews, context, appWidgetId, widgetInfo)
                bindClockText(
                    remoteViews,
                    context,
                    appWidgetId,
                    widgetSize,
                    widgetInfo,
                    appWidgetManager
                )
                bindBluetoothState(remoteViews, context, appWidgetId, widgetInfo)
                bindBrightness(remoteViews, context, appWidgetId, widgetInfo)
                bindBatteryLevel(remoteViews, context, appWidgetId, widgetInfo)
                bindStorageUsage(remoteViews, context, appWidgetId, widgetInfo)
                bindMobileDataState(remoteViews, context, appWidgetId, widgetInfo)
            }

            WidgetSize.LARGE -> {
                bindWifiState(remoteViews, context, appWidgetId, widgetInfo)
                bindClockText(
                    remoteViews,
                    context,
                    appWidgetId,
                    widgetSize,
                    widgetInfo,
                    appWidgetManager
                )
                bindBluetoothState(remoteViews, context, appWidgetId, widgetInfo)
                bindBrightness(remoteViews, context, appWidgetId, widgetInfo)
                bindBatteryLevel(remoteViews, context, appWidgetId, widgetInfo)
                bindStorageUsage(remoteViews, context, appWidgetId, widgetInfo)
                bindLocationState(remoteViews, context, appWidgetId, widgetInfo)
                bindMobileDataState(remoteViews, context, appWidgetId, widgetInfo)
            }
        }
    }

    /**
     * Sets the mobile-data icon and tile. Data counts as on only when a SIM is present and the
     * reflective ConnectivityManager lookup returns true.
     */
    fun bindMobileDataState(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {
        // Any failure, inner or outer, yields false, so the icon falls back to the off state
        // instead of throwing.
        val isDataEnabled = try {
            val telephonyManager =
                context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Absent and unknown SIM states both count as no SIM. Any other state, even a locked
            // or not-ready SIM, proceeds to the data check.
            val hasSim = when (telephonyManager.simState) {
                TelephonyManager.SIM_STATE_ABSENT,
                TelephonyManager.SIM_STATE_UNKNOWN -> false // no SIM / unknown

                else -> true
            }

            if (hasSim) {
                try {
                    val cm =
                        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Calls the non-public getMobileDataEnabled by reflection. If the method is
                    // missing or access is refused, the inner catch reports false.
                    val method = ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
                    method.isAccessible = true
                    method.invoke(cm) as Boolean
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
        remoteViews.setImageViewResource(
            R.id.iv_widget_mobile,
            if (isDataEnabled) R.drawable.widget_icon_mobile_on
            else R.drawable.widget_icon_mobile_off
        )
        setBackground(remoteViews, R.id.layout_mobile_state, widgetInfo)
        bindSettingsClick(
            context,
            remoteViews,
            appWidgetId,
            Settings.ACTION_DATA_ROAMING_SETTINGS
        )
    }

    /**
     * Shows location as on for any LOCATION_MODE other than off, such as battery-saving or
     * high-accuracy.
     */
    fun bindLocationState(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {
        val isOn = try {
            val mode = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                Settings.Secure.LOCATION_MODE
            )
            mode != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }
        remoteViews.setImageViewResource(
            R.id.iv_widget_location,
            if (isOn) R.drawable.widget_icon_location_on
            else R.drawable.widget_icon_location_off
        )
        setBackground(remoteViews, R.id.layout_location_state, widgetInfo)
        bindSettingsClick(
            context,
            remoteViews,
            appWidgetId,
            Settings.ACTION_LOCATION_SOURCE_SETTINGS
        )
    }

    /**
     * Computes storage used as a percentage and draws it as a circular progress bar. Totals come
     * from hidden volume APIs reached by reflection, with StorageUtils.getStorageInfo as the
     * fallback when any Exception escapes.
     */
    fun bindStorageUsage(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {

        // Starts empty and is filled with total and available only if the whole reflective path
        // succeeds. Otherwise the catch replaces it.
        var storageStats = StorageUtils.StorageStats()
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
            val listVolumeMethod = StorageManager::class.java.getDeclaredMethod("getVolumes")
            // These lambdas call VolumeInfo methods by reflection on each volume object. A missing
            // method throws, which the outer catch handles.
            val getUuid = { vol: Any ->
                val getFsUuidMethod = vol.javaClass.getDeclaredMethod("getFsUuid")
                getFsUuidMethod.invoke(vol) as String?
            }
            val getPath = { vol: Any ->
                val getPathMethod = vol.javaClass.getDeclaredMethod("getPath")
                getPathMethod.invoke(vol) as File
            }
            val isMountedReadable = { vol: Any ->
                val isMountedReadableMethod =
                    vol.javaClass.getDeclaredMethod("isMountedReadable")
                isMountedReadableMethod.invoke(vol) as Boolean
            }

            // Accumulates the capacity of every readable volume of type 0 or 1. Types other than 0
            // and 1 are skipped.
            var totalSpace: Long = 0

            // Sum the capacity of all readable volumes through the hidden VolumeInfo API
            val volumes = listVolumeMethod.invoke(storageManager) as List<Any>
            for (volume in volumes) {
                // Reads the public int field named type from each volume object. Only the values 1
                // and 0 are handled below.
                val volumeType = volume.javaClass.getField("type").getInt(volume)

                if (volumeType == 1) {
                    val uuidStr = getUuid(volume)
                    // Asks StorageStatsManager for the size under the volume's filesystem UUID,
                    // using StorageManager.UUID_DEFAULT when getFsUuid returns null. A UUID string
                    // that fails UUID.fromString throws IllegalArgumentException, which is not
                    // among the caught types and is rethrown.
                    var volumeTotalSpace = try {
                        val uuid = uuidStr?.let { UUID.fromString(it) }
                            ?: StorageManager.UUID_DEFAULT
                        val statsManager = context.getSystemService(StorageStatsManager::class.java)
                        statsManager!!.getTotalBytes(uuid)
                    } catch (e: Throwable) {
                        // Only IOException, NoClassDefFoundError, NoSuchFieldError and
                        // NullPointerException become -1. Other Exceptions are rethrown into the
                        // outer catch. Errors of other kinds are not caught there and propagate
                        // out of this method.
                        if (e !is IOException && e !is NoClassDefFoundError &&
                            e !is NoSuchFieldError && e !is NullPointerException
                        ) {
                            throw e
                        }
                        e.printStackTrace()
                        -1L
                    }
                    // A type-1 volume contributes nothing unless it is mounted readable, even if
                    // getTotalBytes returned a size.
                    if (isMountedReadable(volume)) {
                        val path = getPath(volume)
                        // A reported size of 0, or -1 after a failed lookup, falls back to the
                        // filesystem total at the volume's path.
                        if (volumeTotalSpace <= 0L) {
                            volumeTotalSpace = path.totalSpace
                        }
                        path.freeSpace
                        totalSpace += volumeTotalSpace
                        path.totalSpace
                    }
                } else if (volumeType == 0 && isMountedReadable(volume)) {
                    val path = getPath(volume)
                    path.totalSpace
                    path.freeSpace
                    totalSpace += path.totalSpace
                }
            }
            // The available figure comes from a single StatFs on external storage, not from the
            // summed volumes. Free space on other volumes is therefore not included.
            val statFs = StatFs(Environment.getExternalStorageDirectory().path)
            val availableSpace = statFs.availableBlocksLong * statFs.blockSizeLong
            storageStats.total = totalSpace
            storageStats.available = availableSpace
            StorageUtils.formatSize(totalSpace.toFloat())
            StorageUtils.formatSize(availableSpace.toFloat())
        } catch (e: Exception) {
            storageStats = StorageUtils.getStorageInfo(context)
        }

        remoteViews.setTextViewText(R.id.tvStorage, "ROM")
        val total = storageStats.total.toFloat()
        val free = storageStats.available
        // Used share is (total − free) / total × 100. For example, a total of 128 000 000 000 and
        // a free value of 32 000 000 000 give 75.0, shown as "75%" with the bar at 75 of 100.
        val percentage = (total - free) / total * 100
        val used = percentage.roundToInt()
        remoteViews.setTextViewText(R.id.storagePercentage, "$used%")
        remoteViews.setProgressBar(R.id.circular_progress, 100, used, false)
        setBackground(remoteViews, R.id.layout_storage, widgetInfo)
        bindSettingsClick(
            context,
            remoteViews,
            appWidgetId,
            Settings.ACTION_INTERNAL_STORAGE_SETTINGS
        )
    }

    /**
     * Shows the current screen brightness as text and as a linear bar out of 100.
     */
    fun bindBrightness(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {
        val brightness = SystemUtils.getScreenBrightness()
        remoteViews.setTextViewText(R.id.brightnessPercentage, "$brightness%")
        // Values from 1 to 19 draw the bar at 20 so a dim screen still shows a visible sliver,
        // while the text keeps the true number. For example, 7 shows "7%" with the bar at 20. A
        // value of 0 stays at 0.
        remoteViews.setProgressBar(
            R.id.linear_progress_brightness,
            100,
            if (brightness < 20 && brightness != 0) 20 else brightness,
            false
        )
        setBackground(remoteViews, R.id.layout_brightness, widgetInfo)
        bindSettingsClick(context, remoteViews, appWidgetId, Settings.ACTION_DISPLAY_SETTINGS)
    }

    /**
     * Uses the cached SystemUtils.isBluetoothOn when it is set. Otherwise it queries the adapter
     * and stores the answer, so later calls reuse it without a fresh query.
     */
    fun bindBluetoothState(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {
        val cachedState = SystemUtils.isBluetoothOn
        val isOn = if (cachedState != null) {
            cachedState == true
        } else {
            try {
                val bluetoothManager =
                    context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val mBluetoothAdapter = bluetoothManager.adapter
                // A device with no Bluetooth adapter reports off, and that false is cached as
                // well.
                val enabled = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
                SystemUtils.isBluetoothOn = enabled
                enabled
            } catch (e: Exception) {
                false
            }
        }
        // Update UI
        remoteViews.setImageViewResource(
            R.id.iv_widget_bluetooth,
            if (isOn) R.drawable.widget_icon_bluetooth_on else R.drawable.widget_icon_bluetooth_off
        )
        setBackground(remoteViews, R.id.layout_bluetooth_state, widgetInfo)
        bindSettingsClick(context, remoteViews, appWidgetId, Settings.ACTION_BLUETOOTH_SETTINGS)
    }

    /**
     * Displays the battery level from SystemUtils both as text and as the progress value out of
     * 100.
     */
    fun bindBatteryLevel(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {
        val batteryPct = SystemUtils.getBatteryLevel()
        remoteViews.setTextViewText(R.id.batteryPercentage, "$batteryPct%")
        remoteViews.setProgressBar(R.id.linear_progress_battery, 100, batteryPct, false)
        setBackground(remoteViews, R.id.layout_battery, widgetInfo)
        bindSettingsClick(context, remoteViews, appWidgetId, Intent.ACTION_POWER_USAGE_SUMMARY)
    }

    /**
     * Shows the Wi-Fi icon from SystemUtils.isWifiEnabled2 and links the tile to Wi-Fi settings.
     */
    fun bindWifiState(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        widgetInfo: WidgetInfo
    ) {
        val isOn = SystemUtils.isWifiEnabled2(context)
        remoteViews.setImageViewResource(
            R.id.iv_widget_wifi,
            if (isOn) R.drawable.widget_icon_wifi_on else R.drawable.widget_icon_wifi_off
        )
        setBackground(remoteViews, R.id.layout_wifi_state, widgetInfo)
        bindSettingsClick(context, remoteViews, appWidgetId, Settings.ACTION_WIFI_SETTINGS)
    }

    /**
     * Sizes the clock text per widget size, then paints the date tile and links it to date
     * settings. SMALL fits the time to the widget's width, and MEDIUM and LARGE use fixed sp
     * sizes.
     */
    @SuppressLint("SimpleDateFormat")
    fun bindClockText(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        size: WidgetSize,
        info: WidgetInfo,
        appWidgetManager: AppWidgetManager
    ) {
        when (size) {
            WidgetSize.SMALL -> {
                val opts =
                    appWidgetManager.getAppWidgetOptions(appWidgetId)
                // Uses the widget's reported minimum width, so the time is sized for the narrowest
                // width the host may render.
                val widthDp = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val dp = SystemUtils.dpToPxFloat(widthDp)
                // The time should fill about 62% of the width in pixels. For example, a width of
                // 200 px gives a target of 124 px.
                val target = (dp * 0.62).toInt()
                val min = SystemUtils.widthPercent(30)
                val max = SystemUtils.widthPercent(40)
                val sampleText = "12:12"
                var lo = min
                var hi = max
                // With no usable width the size becomes 0 instead of searching.
                if (target <= 0) {
                    lo = 0f
                } else {
                    // Binary search for the largest text size that fits the target width
                    val paint = Paint()
                    // The search range runs from 30% to 40% of the value returned by
                    // SystemUtils.widthPercent. It stops once the range is narrower than half a
                    // pixel.
                    while (hi - lo > 0.5f) {
                        val mid = (lo + hi) / 2
                        paint.textSize = mid
                        val w = paint.measureText(sampleText)
                        // A mid size whose "12:12" measures at or above the target lowers hi; a
                        // narrower one raises lo. lo therefore ends at the largest tried size that
                        // stays under the target, or at the lower bound if every size is too wide.
                        if (w >= target) hi = mid else lo = mid
                    }
                }
                // Set in raw pixels because lo was measured with a Paint in pixel units.
                remoteViews.setTextViewTextSize(R.id.tvSimpleTime, TypedValue.COMPLEX_UNIT_PX, lo)
            }

            // Fixed sizes of 30, 14 and 8 sp for time, date and day. LARGE uses 56, 22 and 13.
            WidgetSize.MEDIUM -> {
                remoteViews.textSizeSp(R.id.tvSimpleTime, 30)
                remoteViews.textSizeSp(R.id.tvSimpleDate, 14)
                remoteViews.textSizeSp(R.id.tvSimpleDay, 8)
            }

            else -> {
                remoteViews.textSizeSp(R.id.tvSimpleTime, 56)
                remoteViews.textSizeSp(R.id.tvSimpleDate, 22)
                remoteViews.textSizeSp(R.id.tvSimpleDay, 13)
            }
        }
        setBackground(remoteViews, R.id.layout_date_time_state, info)
        bindSettingsClick(context, remoteViews, appWidgetId, Settings.ACTION_DATE_SETTINGS)
    }

    /**
     * Picks the tile background from the view type. Types 201 to 204 each have their own
     * background, and every other type, including 200, uses the default.
     */
    fun setBackground(rv: RemoteViews, viewId: Int, info: WidgetInfo) {
        val resId = when (info.getViewType()) {
            201 -> {
                2131231051
            }

            202 -> {
                2131231049
            }

            203 -> {
                2131231046
            }

            204 -> {
                info.layoutSec
                2131231047
            }

            else -> 2131231050
        }
        // Calls setBackgroundResource on the target view inside the remote process, so any view id
        // passed in gets this background.
        rv.setInt(viewId, "setBackgroundResource", resId)
    }

    /**
     * Attaches a click that opens the settings screen for the action. The tile is chosen by the
     * action, so callers only pass the action string.
     */
    fun bindSettingsClick(
        context: Context,
        rv: RemoteViews,
        appWidgetId: Int,
        action: String
    ) {
        try {
            // Each known action maps to exactly one tile. An unknown action gives -1, and no click
            // is set.
            val viewId = when (action) {
                Settings.ACTION_DISPLAY_SETTINGS -> R.id.layout_brightness
                Settings.ACTION_LOCATION_SOURCE_SETTINGS -> R.id.layout_location_state
                Settings.ACTION_BLUETOOTH_SETTINGS -> R.id.layout_bluetooth_state
                Settings.ACTION_INTERNAL_STORAGE_SETTINGS -> R.id.layout_storage
                Intent.ACTION_POWER_USAGE_SUMMARY -> R.id.layout_battery
                Settings.ACTION_WIFI_SETTINGS -> R.id.layout_wifi_state
                Settings.ACTION_DATA_ROAMING_SETTINGS -> R.id.layout_mobile_state
                Settings.ACTION_DATE_SETTINGS -> R.id.layout_date_time_state
                else -> -1
            }
            if (viewId != -1) {
                // The request code is the widget id, and the Intent's action differs per tile.
                // Each widget and tile pair therefore gets its own PendingIntent, while
                // FLAG_UPDATE_CURRENT reuses and refreshes an existing one.
                val pending = PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    Intent(action),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                rv.setOnClickPendingIntent(viewId, pending)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns View.NO_ID, so this helper reports no asynchronous layout.
     */
    override fun getAsyncLayoutId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int =
        View.NO_ID

    /**
     * Releases this widget's hold on the shared brightness observer. The observer is unregistered
     * when the decrement brings observerCount to exactly zero. The observerRegistered flag is not
     * reset here.
     */
    override fun scheduleUpdate(
        context: Context,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        widgetInfo: WidgetInfo?
    ) {
        // If no one is using it, unregister

        if (observerCount.decrementAndGet() == 0) {
            LauncherApplication.getContext().contentResolver?.unregisterContentObserver(brightnessObserver)
        }
    }
}
