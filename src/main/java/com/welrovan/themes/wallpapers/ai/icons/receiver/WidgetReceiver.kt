package com.welrovan.themes.wallpapers.ai.icons.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.alarm.AlarmCancelTask
import app.alarm.AlarmCancelUtil
import app.alarm.AlarmCanceller
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateTask
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

/**
 * Widget clock, calendar and weather alarms and the time broadcasts. A fired alarm drops its
 * PendingIntent, so the next draw of its kind schedules the following one.
 */
class WidgetReceiver : BroadcastReceiver() {

    companion object {
        /** Info of a widget being added to the home screen, taken by its first update. */
        @JvmStatic
        var pendingWidgetInfo: WidgetInfo? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val task = when (action) {
            "android.iconchanger.widget.action.ACTION_CALENDER_UPDATE" -> {
                AlarmCanceller.pendingIntent = null
                categoryTask(context, action, "calendar")
            }
            "android.iconchanger.widget.action.ACTION_WEATHER_UPDATE" -> {
                AlarmCancelUtil.pendingIntent = null
                categoryTask(context, action, "weather")
            }
            else -> {
                if (action == "android.iconchanger.widget.action.ACTION_TIME_TICK") {
                    AlarmCancelTask.pendingIntent = null
                }
                // updateAppWidget picks the categories each action redraws.
                WidgetUpdateTask(
                    "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                    action, null, context.applicationContext, 0, 0, null
                )
            }
        }
        ExecutorHelper.commonExecutor.execute(task)
    }

    private fun categoryTask(context: Context, action: String, category: String) = WidgetUpdateTask(
        "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE",
        action, category, context.applicationContext, 0, 0, null
    )
}
