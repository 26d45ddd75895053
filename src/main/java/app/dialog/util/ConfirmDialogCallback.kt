/*
 * Adapts a confirm lambda and an optional cancel lambda to the dialog's two callbacks; a null
 * cancel lambda makes cancelling do nothing.
 */
package app.dialog.util

import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PermissionRationaleDialogFragment

class ConfirmDialogCallback(
    @JvmField val onConfirm: () -> Unit,
    @JvmField val onCancel: (() -> Unit)?
): PermissionRationaleDialogFragment.Callback2() {

    override fun onConfirm() {
        onConfirm.invoke()
    }

    override fun onCancel() {
        onCancel?.invoke()
    }

}
