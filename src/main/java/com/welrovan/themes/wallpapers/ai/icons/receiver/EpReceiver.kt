package com.welrovan.themes.wallpapers.ai.icons.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateTask

/**
 * Battery, Bluetooth and Wi-Fi changes for the system status and battery widgets; updateAppWidget
 * redraws only the categories that show them.
 */
class EpReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        ExecutorHelper.commonExecutor.execute(
            WidgetUpdateTask(
                "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
                action, null, context.applicationContext, 0, 0, null
            )
        )
    }
}
