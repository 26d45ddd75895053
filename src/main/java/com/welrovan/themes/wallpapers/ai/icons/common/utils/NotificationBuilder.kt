/*
 * Gathers a notification's title, style, tap intent, auto-cancel flag, sound and vibration length
 * in mutable fields. build turns them into a Notification. On Android 8 and later it first makes
 * sure the channel CHANNEL_ID exists. Set the fields, then call build; each call reads their
 * current values.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Collects a notification's parts and builds it on the app's one notification channel (created
 * on first use from Android 8). duration is the vibration length in milliseconds.
 */
class NotificationBuilder {
    var title: String? = null
    var style: NotificationCompat.Style? = null
    var contentIntent: PendingIntent? = null
    var autoCancel = false
    var sound: Uri? = null
    var duration = 0L

    fun build(context: Context): Notification {
        // Channels exist only from Android 8; on older versions the channel id passed to the
        // builder is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            // Creates the channel only when absent, so repeated builds reuse the same one.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
        // The small icon is the app's own icon from its application info.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setStyle(style)
            .setContentIntent(contentIntent)
            .setAutoCancel(autoCancel)
            .setSound(sound)
        // Zero or negative means no vibration. For 500, the pattern {0, 500} vibrates at once for
        // 500 ms.
        if (duration > 0) {
            builder.setVibrate(longArrayOf(0, duration))
        }
        return builder.build()
    }

    companion object {
        /**
         * Also passed as the channel's name when it is created.
         */
        const val CHANNEL_ID = "app"
    }
}
