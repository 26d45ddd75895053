/*
 * Holds one PendingIntent and a counter, and cancels the intent with AlarmManager when given a
 * context. Any exception is swallowed and the finally block clears the intent; a null context
 * changes nothing.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

object AlarmCancelUtil {

    val requestCounter = AtomicInteger(0)

    var pendingIntent: PendingIntent? = null

    fun cancelAlarm(context: Context?) {
        context?.let {
            try {
                pendingIntent?.let { intent ->
                    val alarmManager = it.getSystemService(Context.ALARM_SERVICE) as AlarmManager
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
