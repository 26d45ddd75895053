/*
 * On dismissal, clears the shared dialog reference in WelcomeDialogHelper before running the
 * supplied callback, so the callback sees no current dialog.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.welcome

import android.content.DialogInterface

class WelcomeDismissListener(private val dismiss: () -> Unit) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        WelcomeDialogHelper.dialog = null
        dismiss()
    }
}
