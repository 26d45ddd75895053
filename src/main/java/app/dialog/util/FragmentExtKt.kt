package app.dialog.util

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment

/**
 * This is true whenever the fragment is not added, is detached or removing, or has no activity.
 * Otherwise the result comes from isActivityGone.
 */
fun Fragment.isFragmentGone() =
    !(isAdded && !isDetached && !isRemoving && activity != null) || activity?.isActivityGone() == true


/**
 * A fragment without an activity yields false on S and later.
 */
fun Fragment.isExactAlarmAllowed(): Boolean {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ((activity?.getSystemService(
        Context.ALARM_SERVICE
    ) as? AlarmManager)?.canScheduleExactAlarms() ?: false)
}
