/*
 * Releases the theme detail dialog's resources when it closes: removes ad views from the card,
 * stops observing load state and resets it.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import app.ui.binding.FrameCardBinding
import android.content.DialogInterface

/**
 * Clears resources (ads, state listeners) when the theme detail dialog is dismissed.
 */
class ThemeDetailDismissListener(
    private val fragment: ThemeDetailFragment,
    private val binding: FrameCardBinding
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        runCatching {
            fragment.commonViewModel.removeAdViews(binding.adLayout)
            fragment.commonViewModel.loadStateData.removeObservers(fragment)
            fragment.commonViewModel.resetLoadState()
        }
        // Cleared even if the cleanup above throws, because runCatching swallows any failure.
        fragment.unlockDialog = null
    }
}
