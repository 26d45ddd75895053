/*
 * Cancels the alarm behind the stored PendingIntent, if there is one, through the system
 * AlarmManager. With a non-null context the intent ends up null whether or not cancelling
 * succeeds, because finally clears it; a null context does nothing.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

object AlarmCanceller {

    val requestCounter = AtomicInteger(0)

    var pendingIntent: PendingIntent? = null
    fun cancelAlarm(context: Context?) {

        if (context != null) {
            try {
                val intent = pendingIntent
                if (intent != null) {
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(intent)
                    pendingIntent = null
                }
            } catch (e: Exception) {

            } finally {
                pendingIntent = null
            }
        }
    }
}
