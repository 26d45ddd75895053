/*
 * Install-state listener that acts once the update download finishes. It posts a notification that
 * opens SplashActivity, then detaches itself from the holder's manager. It reaches
 * UpdateInstallHolder for the manager and the shouldCompleteUpdate flag, and it is the holder's
 * own installListener, so unregistering here removes this very instance.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.appupdate

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.utils.NotificationBuilder

internal class DownloadedNotifier(private val holder: UpdateInstallHolder) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        // 11: the update has finished downloading
        if (state.installStatus() == 11) {
            val context = LauncherApplication.context
            val notificationManager = NotificationManagerCompat.from(context)
            val notificationIntent = Intent(context, SplashActivity::class.java)
            notificationIntent.putExtra("source", "update_push_notif")
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // On API 31 and later a PendingIntent must declare its mutability. FLAG_UPDATE_CURRENT
            // with request code 0 makes a repeat refresh the extras of the existing intent instead
            // of creating a second one.
            val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val title = context.getString(R.string.notify_app_update)
            val builder = NotificationBuilder().apply {
                this.title = title
                style = NotificationCompat.BigTextStyle().bigText(title)
                contentIntent = pendingIntent
                autoCancel = true
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                duration = 500
            }
            // Any exception from building or posting the notification is swallowed, so the
            // unregister and reset steps below still run.
            runCatching {
                // Below API 33 no runtime permission is needed. From API 33 on, the notification
                // is posted unless POST_NOTIFICATIONS is denied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_DENIED) {
                    // A fixed id means a second completion replaces the earlier notification
                    // instead of stacking.
                    notificationManager.notify(112, builder.build(context))
                }
            }
            // The listener is only unregistered when shouldCompleteUpdate is set, but the manager
            // reference is cleared in every case.
            if (holder.shouldCompleteUpdate) holder.appUpdateManager?.unregisterListener(holder.installListener)
            holder.appUpdateManager = null
        }
    }
}
