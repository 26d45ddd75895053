package app.dialog.util

import android.view.View

fun <T: View> T.bindClick(
    intervalTime: Long,
    onClick: (T) -> Unit,
) {
    // The interval is only stored as a view tag. This listener passes every click to onClick.
    setTag(com.welrovan.themes.wallpapers.ai.icons.R.id.click_limit_res_id, intervalTime)
    setOnClickListener {
        onClick(this)
    }
}
