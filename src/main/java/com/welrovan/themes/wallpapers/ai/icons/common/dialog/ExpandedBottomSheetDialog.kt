/*
 * Bottom sheet that forces the fully expanded state on every start, and whose dismiss swallows any
 * exception thrown by the base dismissal.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExpandedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    override fun onStart() {
        super.onStart()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }
}
