/*
 * Routes home-screen widget refresh requests to per-category drawing helpers. Broadcast handlers
 * and providers call updateWidget or updateAllWidgets. updateWidget works out which widget id is
 * meant, handles deletion, and binds a stored or pending WidgetInfo to that id through saveWidget.
 * It then calls updateWidgets and updateAppWidget, which drop actions that do not concern the
 * widget's category and hand drawing to a helper. Helpers are cached per widget id in
 * WidgetHelperRegistry.widgetHelpers, which is shared state read and written by saveWidget,
 * updateAppWidget and updateWidgetByCategory. sizeFlow and ordinalFlow tell collectors when a
 * widget was removed or newly bound.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews

import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IoScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.BaseWidgetHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.BatteryHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.CalendarWidgetHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.ClockHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.DailyPrayerHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.DailyQuoteHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.DigitalClockHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.PhotoWidgetHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.SystemStatusWidgetHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.WidgetHelperRegistry

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object WidgetUpdateHelper {

    /**
     * Emits the WidgetSize ordinal of a widget after updateWidget removes it on a delete action.
     * With the default MutableSharedFlow settings there is no replay, so only collectors active at
     * that moment receive it.
     */
    val sizeFlow =  MutableSharedFlow<Int>()
    /**
     * Emits the size ordinal after a pending WidgetInfo from WidgetReceiver has been bound to a
     * newly placed widget id.
     */
    val ordinalFlow =  MutableSharedFlow<Int>()

    // opens the app when the widget is tapped
    fun setClickToOpenApp(context: Context, appWidgetId: Int, size: WidgetSize, views: RemoteViews?) {
        // When views is null nothing is bound. Any exception is swallowed, leaving the views
        // without a tap handler.
        views?.apply {
            try {
                // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task.
                // NEW_TASK is needed because the launch comes from outside an activity.
                val intent = Intent(context, SplashActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("source", "widget")
                }

                // The widget id is used as the request code, so each widget gets its own
                // PendingIntent instead of all widgets sharing one that FLAG_UPDATE_CURRENT keeps
                // overwriting. The click is bound to the root view clAppWidget.
                setOnClickPendingIntent(
                    R.id.clAppWidget, PendingIntent.getActivity(
                        context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            } catch (ex: Exception) {
            }

        }
    }

    /**
     * Binds input to appWidgetId, persists it under the given size ordinal, and returns the same
     * mutated object. Because the helper cached for this id is told to cancel its alarm, a rebound
     * widget does not keep firing the old schedule.
     */
    fun saveWidget(input: WidgetInfo, appWidgetId: Int, ordinal: Int, ctx: Context): WidgetInfo {
        input.widgetId = appWidgetId
        if ("photo" == input.getCategory()) {
            // The photo timestamp is written only when the key still reads -1, so re-saving the
            // same widget keeps its first time.
            if (Store.getLong(WidgetManager.photoTimePrefix + input.widgetId, -1L) == -1L) {
                Store.putLong(WidgetManager.photoTimePrefix + input.widgetId, System.currentTimeMillis())
            }
        }
        WidgetManager.updateWidget(appWidgetId, input, ordinal)
        WidgetHelperRegistry.widgetHelpers[appWidgetId]?.cancelAlarm(ctx, true)
        return input
    }


    /**
     * Refreshes every placed widget of the three providers. source becomes the action seen by
     * updateAppWidget, so its category filters still apply. Each provider lookup is wrapped
     * separately: a failure leaves that size's ids null and skips only that size.
     */
    fun updateAllWidgets(source: String?) { // source is broadcast
        val appWidgetManager =
            AppWidgetManager.getInstance(LauncherApplication.context)
        var appWidgetIds2x2: IntArray? = null
        try {
            appWidgetIds2x2 = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    LauncherApplication.context,
                    Widget2x2Provider::class.java
                )
            )
        } catch (_: Exception) {
        }
        var appWidgetIds4x2: IntArray? = null
        try {
            appWidgetIds4x2 = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    LauncherApplication.context,
                    Widget4x2Provider::class.java
                )
            )
        } catch (_: Exception) {
        }
        var appWidgetIds4x4: IntArray? = null
        try {
            appWidgetIds4x4 = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    LauncherApplication.context,
                    Widget4x4Provider::class.java
                )
            )
        } catch (_: Exception) {
        }

        // The all-update action with id 0 makes updateWidget loop over every id in the array, each
        // loading its own stored info.
        if (appWidgetIds2x2 != null && appWidgetIds2x2.isNotEmpty()) {
            updateWidget(
                LauncherApplication.context,
                "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                source,
                WidgetSize.SMALL,
                0,
                appWidgetIds2x2
            )
        }

        if (appWidgetIds4x2 != null && appWidgetIds4x2.isNotEmpty()) {
            updateWidget(
                LauncherApplication.context,
                "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                source,
                WidgetSize.MEDIUM,
                0,
                appWidgetIds4x2
            )
        }

        if (appWidgetIds4x4 != null && appWidgetIds4x4.isNotEmpty()) {
            updateWidget(
                LauncherApplication.context,
                "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                source,
                WidgetSize.LARGE,
                0,
                appWidgetIds4x4
            )
        }
    }

    /**
     * Draws one widget. It uses input, or the saved WidgetInfo when input is null. A widget with
     * no saved category gets a default layout. Otherwise the action is checked against the
     * category, and drawing is delegated to a cached or newly created helper.
     */
    fun updateAppWidget(
        context: Context,
        size: WidgetSize,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        input: WidgetInfo?,
        action: String?
    ) {
        // Id 0 means no real widget, so the request is ignored.
        if (appWidgetId == 0) {
            return
        }
        var widgetInfo = input
        // If loading fails, the widget is treated as unsaved and falls into the default-layout
        // branch below.
        if (input == null) {
            widgetInfo = try {
                WidgetManager.loadWidget(appWidgetId)
            } catch (_: Exception) {
                null
            }
        }
        if (widgetInfo != null) {
            // A stored record with widgetId 0 takes this id and is re-saved, so later loads see it
            // bound.
            if (widgetInfo.widgetId == 0) {
                widgetInfo.widgetId = appWidgetId
                WidgetManager.updateWidget(appWidgetId, widgetInfo, size.ordinal)
            }
        }
        val category = widgetInfo?.getCategory()
        if (widgetInfo == null || TextUtils.isEmpty(category)) { // not saved widget
            // Each size has its own default layout, and tapping it opens the app, as for a widget
            // not yet configured.
            val resId = when (size) {
                WidgetSize.SMALL -> R.layout.app_widget_2x2
                WidgetSize.MEDIUM -> R.layout.app_widget_4x2
                WidgetSize.LARGE -> R.layout.app_widget_4x4
            }
            val views = RemoteViews(context.packageName, resId)
            setClickToOpenApp(context, appWidgetId, size, views)
            try {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            } catch (_: Exception) {
            }
            return
        }
        // Wifi, brightness and Bluetooth changes only redraw equipment_panel widgets. For example,
        // a Bluetooth state change reaching a weather widget returns here.
        if (("android.net.wifi.WIFI_STATE_CHANGED" == action
            || "android.iconchanger.widget.action.BRIGHTNESS_CHANGE" == action
            || BluetoothAdapter.ACTION_STATE_CHANGED == action)
            && !TextUtils.equals(
                "equipment_panel",
                category
            ) // only update equipment panel
        ) {
            return
        }

        // filter update events, only update needed events

        // battery only update when battery or equipment widget
        if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, action)
            && !TextUtils.equals("equipment_panel", category)
            && !TextUtils.equals("battery", category)
        ) {
            return
        }
        // clock only update when clock widget
        if ((TextUtils.equals("android.iconchanger.widget.action.ACTION_TIME_TICK", action)
                    || TextUtils.equals(Intent.ACTION_USER_PRESENT, action)) && !TextUtils.equals(
                "digital_clock", category
            )
        ) {
            return
        }
        // Time or time-zone changes only redraw digital_clock, calendar and weather widgets. A
        // null action matches none of these filters, so full refreshes reach every category.
        if ((TextUtils.equals(Intent.ACTION_TIME_CHANGED, action) || TextUtils.equals(
                Intent.ACTION_TIMEZONE_CHANGED, action
            )) && !TextUtils.equals("digital_clock", category) && !TextUtils.equals(
                "calendar", category
            ) && !TextUtils.equals("weather", category)
        ) {
            return
        }

        // The shared registry keeps one helper per widget id, so later updates reuse the same
        // instance and its state.
        val widgetHelpers = WidgetHelperRegistry.widgetHelpers

        var widgetHelper = widgetHelpers[appWidgetId]
        var useNewInstance = false
        // A helper is created only when none is cached, and useNewInstance tells drawWidget that
        // it is fresh. An unknown category leaves widgetHelper null, so nothing is drawn and no
        // error is raised.
        if (category != null) {
            if (widgetHelper == null) {
                when(category) {
                    "clock" -> {
                        widgetHelper = ClockHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "digital_clock" -> {
                        widgetHelper = DigitalClockHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "daily_quote" -> {
                        widgetHelper = DailyQuoteHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "calendar" -> {
                        widgetHelper = CalendarWidgetHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "photo" -> {
                        widgetHelper = PhotoWidgetHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "daily_prayer" -> {
                        widgetHelper = DailyPrayerHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "weather" -> {
                        widgetHelper = WeatherHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "equipment_panel" -> {
                        widgetHelper = SystemStatusWidgetHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }

                    "battery" -> {
                        widgetHelper = BatteryHelper()
                        widgetHelpers[appWidgetId] = widgetHelper
                        useNewInstance = true
                    }
                }

            }
        }
        // Weather widgets are not drawn until the manager-package WeatherHelper (a different class
        // from the drawing helper of the same simple name) holds a current weather value.
        if (widgetHelper is WeatherHelper) {
            if (com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper.getCurrentWeather() == null) {
                return
            }
            try {
                widgetHelper?.drawWidget(
                    context,
                    widgetInfo,
                    appWidgetId,
                    size,
                    appWidgetManager,
                    useNewInstance,
                    action
                )
            } catch (_: Exception) {
            }

        } else {
            // Drawing exceptions are swallowed, so one failing widget does not stop the loop in
            // updateWidgets.
            try {
                widgetHelper?.drawWidget(
                    context,
                    widgetInfo,
                    appWidgetId,
                    size,
                    appWidgetManager,
                    useNewInstance,
                    action
                )
            } catch (_: Exception) {
            }
        }
    }

    /**
     * ordinal must be a valid WidgetSize index, or entries[ordinal] throws. A nonzero appWidgetId
     * updates only that widget and ignores appWidgetIds. With 0, every id in the array is updated
     * using the same widgetInfo, and a null array does nothing.
     */
    fun updateWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?,
        ordinal: Int,
        appWidgetId: Int,
        action: String?,
        widgetInfo: WidgetInfo?
    ) {
        val size: WidgetSize =
            WidgetSize.entries[ordinal]
        if (appWidgetId != 0) {
            updateAppWidget(
                context,
                size,
                appWidgetId,
                appWidgetManager,
                widgetInfo,
                action
            )
            return
        }
        // Perform this loop procedure for each App Widget that belongs to this provider
        appWidgetIds?.let {
            for (i in it) {
                // Update widget
                updateAppWidget(
                    context, size,
                    i, appWidgetManager, widgetInfo, action
                )
            }
        }
    }

    /**
     * Entry point keyed on widgetAction. An all-update redraws the given ids. Otherwise one id is
     * resolved, deletion is handled, stored or pending info is bound, and the widget is redrawn
     * for update actions. Any exception is printed and that request is dropped.
     */
    fun updateWidget(
        context: Context,
        widgetAction: String?,
        action: String?,
        widgetSize: WidgetSize,
        appWidgetId: Int,
        appWidgetIds: IntArray?
    ) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // widgetInfo is passed as null so that each widget in the loop loads its own record.
            if (TextUtils.equals("android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE", widgetAction)) {
                updateWidgets(
                    context,
                    appWidgetManager,
                    appWidgetIds,
                    widgetSize.ordinal,
                    0,
                    action,
                    null
                )
                return
            }
            var _appWidgetId = appWidgetId
            // this widget added to home
            if (appWidgetId == -1 || appWidgetId == 0) {
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    _appWidgetId = appWidgetIds[appWidgetIds.size - 1]
                }
            }
            val size: Int = widgetSize.ordinal
            var widgetInfo: WidgetInfo? = try {
                WidgetManager.loadWidget(_appWidgetId)
            } catch (_: Exception) {
                null
            }
            // delete widget
            if (TextUtils.equals(
                    AppWidgetManager.ACTION_APPWIDGET_DELETED,
                    widgetAction
                ) && _appWidgetId != 0
            ) {
                WidgetManager.removeWidget(_appWidgetId, context, widgetSize)
                IoScope.launch {
                    sizeFlow.emit(widgetSize.ordinal)
                }
                return
            }
            if (widgetInfo != null && _appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && _appWidgetId != 0) { // migrate from old widgetId to new widgetId
                // A stored record whose widgetId differs from the resolved id is re-saved under
                // the new id, and its cached helper's alarm is cancelled.
                if (widgetInfo.widgetId != _appWidgetId) {
                    widgetInfo = saveWidget(widgetInfo, _appWidgetId, size, context)
                }
            } else if (widgetInfo == null && WidgetReceiver.pendingWidgetInfo != null && _appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && _appWidgetId != 0) {
                // With no stored record, the pending info is bound to this id once and then
                // cleared, so the next added widget cannot take it. ordinalFlow then announces the
                // size.
                widgetInfo = saveWidget(
                    WidgetReceiver.pendingWidgetInfo!!, _appWidgetId, size, context
                )
                WidgetReceiver.pendingWidgetInfo = null
                AppCoroutineScope.launch {
                    ordinalFlow.emit(size)
                }

            }
            // Only the two update actions lead to drawing. Any other widgetAction ends after the
            // binding steps above.
            if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetAction)
                || TextUtils.equals(
                    "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE", widgetAction
                )
            ) {
                if (_appWidgetId != 0) {
                    // Passing a null id array with a nonzero id makes updateWidgets draw just this
                    // widget with the info resolved above.
                    updateWidgets(
                        context,
                        appWidgetManager,
                        null,
                        size,
                        _appWidgetId,
                        action,
                        widgetInfo
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Redraws only when the cached helper's type matches category. For example, category weather
     * with a cached WeatherHelper updates, but with a ClockHelper nothing happens. With no cached
     * helper, the saved category is compared instead, which is the only way categories such as
     * clock or photo match here.
     */
    fun updateWidgetByCategory(category: String, appWidgetId: Int, widgetHelper: BaseWidgetHelper?, size: WidgetSize, action: String?) {
        if (TextUtils.equals(
                category,
                "equipment_panel"
            ) && widgetHelper is SystemStatusWidgetHelper
        ) {
            updateWidgetById(appWidgetId, size, action)
        } else if (TextUtils.equals(
                category,
                "weather"
            ) && widgetHelper is WeatherHelper
        ) {
            updateWidgetById(appWidgetId, size, action)
        } else if (TextUtils.equals(
                category,
                "digital_clock"
            ) && widgetHelper is DigitalClockHelper
        ) {
            updateWidgetById(appWidgetId, size, action)
        } else if (TextUtils.equals(
                category,
                "calendar"
            ) && widgetHelper is CalendarWidgetHelper
        ) {
            updateWidgetById(appWidgetId, size, action)
        } else if (TextUtils.equals(
                category,
                "battery"
            ) && widgetHelper is BatteryHelper
        ) {
            updateWidgetById(appWidgetId, size, action)
        } else if (widgetHelper == null) {
            val widgetInfo: WidgetInfo? = try {
                WidgetManager.loadWidget(appWidgetId)
            } catch (_: Exception) {
                null
            }
            if (TextUtils.equals(category, widgetInfo?.getCategory())) {
                updateWidgetById(appWidgetId, size, action)
            }
        }
    }

    /**
     * Uses the app's own update action and no id array, so updateWidget loads and binds stored
     * info for this id before drawing it.
     */
    fun updateWidgetById(appWidgetId: Int, size: WidgetSize, action: String?) {
        updateWidget(
            LauncherApplication.context,
            "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE",
            action,
            size,
            appWidgetId,
            null
        )
    }

}
