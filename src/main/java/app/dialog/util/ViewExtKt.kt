package app.dialog.util

import android.os.SystemClock
import android.view.View

fun <T: View> T.bindClick(
    intervalTime: Long,
    onClick: (T) -> Unit,
) {
    // The interval is stored as a view tag. This listener ignores clicks that arrive within the interval of the last handled click.
    setTag(com.welrovan.themes.wallpapers.ai.icons.R.id.click_limit_res_id, intervalTime)
    // Starts one interval back, so the first click always passes.
    var lastClickTime = -intervalTime
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= intervalTime) {
            lastClickTime = now
            onClick(this)
        }
    }
}
