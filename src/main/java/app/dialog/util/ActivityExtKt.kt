/*
 * Activity helpers. One checks exact-alarm permission, which always passes below Android 12. One
 * shows a confirmation dialog that sends its buttons to caller lambdas. One tests whether a
 * context is a finishing or destroyed activity.
 */
package app.dialog.util

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PermissionRationaleDialogFragment

fun FragmentActivity.isExactAlarmAllowed(): Boolean {
    // Below API level S the check is skipped and the result is true. From S on, a missing
    // AlarmManager gives false.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ((getSystemService(
        Context.ALARM_SERVICE
    ) as? AlarmManager)?.canScheduleExactAlarms() ?: false)
}

fun FragmentActivity.showConfirmDialog(
    title: String,
    onConfirm: () -> Unit,
    onCancel: (() -> Unit)?
): PermissionRationaleDialogFragment {
    // Shown through the activity's support fragment manager. The message is always the dialog_220
    // string; only the title changes per call.
    return PermissionRationaleDialogFragment.factory.show(
        title,
        getString(R.string.dialog_220),
        object : PermissionRationaleDialogFragment.Callback2() {
            override fun onConfirm() {
                onConfirm()
            }

            override fun onCancel() {
                // A null onCancel makes cancelling do nothing.
                onCancel?.invoke()
            }
        },
        supportFragmentManager,
    )
}

/**
 * True for an Activity that is destroyed or finishing. Any other Context yields false.
 */
fun Context.isActivityGone(): Boolean {
    return when (this) {
        is Activity -> {
            isDestroyed || isFinishing
        }

        else -> {
            false
        }
    }
}
