/*
 * Checks WidgetUpdateHelper.updateAppWidget's filter over a table of broadcast actions and widget
 * kinds. For each pair, a fresh call for widget id 5 registers a helper in WidgetHelperRegistry or
 * does not. Whether widgetHelpers[5] is present must match whether the kind is in the action's
 * set.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.appwidget.AppWidgetManager
import android.content.Intent
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.WidgetHelperRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which widget kinds each broadcast redraws (WidgetUpdateHelper.updateAppWidget's filter). */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateRulesTest {

    /**
     * Category names with the type numbers given to WidgetInfo; the name only labels the assertion
     * message.
     */
    private val kinds = mapOf(
        "clock" to 1, "digital_clock" to 3, "calendar" to 4, "daily_quote" to 5,
        "weather" to 6, "equipment_panel" to 9, "battery" to 15,
    )

    @Test
    fun eachBroadcastRedrawsOnlyTheKindsThatShowIt() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        // ACTION_APPWIDGET_UPDATE redraws every kind, while the other actions redraw only the
        // kinds listed; for example, a battery change redraws battery and equipment_panel but not
        // clock.
        val rules = mapOf(
            Intent.ACTION_BATTERY_CHANGED to setOf("battery", "equipment_panel"),
            "android.net.wifi.WIFI_STATE_CHANGED" to setOf("equipment_panel"),
            "android.iconchanger.widget.action.ACTION_TIME_TICK" to setOf("digital_clock"),
            Intent.ACTION_USER_PRESENT to setOf("digital_clock"),
            Intent.ACTION_TIMEZONE_CHANGED to setOf("digital_clock", "calendar", "weather"),
            AppWidgetManager.ACTION_APPWIDGET_UPDATE to kinds.keys,
        )
        for ((action, redrawn) in rules) {
            for ((category, type) in kinds) {
                // Cleared for each pair, so a helper left over from an earlier pair cannot pass
                // the check.
                WidgetHelperRegistry.widgetHelpers.clear()
                WidgetUpdateHelper.updateAppWidget(app, WidgetSize.SMALL, 5, manager,
                    WidgetInfo(type = type, widgetLayout = 1, widgetId = 5), action)
                // The message names the failing pair, such as the timezone action with calendar.
                assertEquals("$action → $category", category in redrawn, WidgetHelperRegistry.widgetHelpers[5] != null)
            }
        }
    }
}
