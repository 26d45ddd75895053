/*
 * Process-wide slot holding at most one CenterDialog, which stays referenced until someone clears
 * it.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.annotation.SuppressLint
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog

@SuppressLint("StaticFieldLeak")
object ProgressDialogHolder {
    var dialog: CenterDialog? = null
}
