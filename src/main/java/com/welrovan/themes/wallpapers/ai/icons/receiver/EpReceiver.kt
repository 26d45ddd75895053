package com.welrovan.themes.wallpapers.ai.icons.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateTask

/**
 * Battery, Bluetooth and Wi-Fi changes for the system status and battery widgets; updateAppWidget
 * redraws only the categories that show them.
 */
class EpReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        // The level is read once and kept; each battery broadcast brings the new one.
        if (action == Intent.ACTION_BATTERY_CHANGED) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            if (level >= 0 && scale > 0) SystemUtils.batteryLevel = level * 100 / scale
        }
        ExecutorHelper.commonExecutor.execute(
            WidgetUpdateTask(
                "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                action, null, context.applicationContext, 0, 0, null
            )
        )
    }
}
