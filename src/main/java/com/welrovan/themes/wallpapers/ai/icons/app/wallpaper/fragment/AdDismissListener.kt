/*
 * Runs when the fragment's dialog is dismissed, undoing the native-ad wiring that
 * NativeAdShowListener set up and then clearing the fragment's dialog reference.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.content.DialogInterface
import androidx.lifecycle.LifecycleEventObserver
import app.ui.binding.AdCardItemBinding

internal class AdDismissListener(
    private val fragment: WallpaperDetailFragment,
    private val observer: LifecycleEventObserver,
    private val binding: AdCardItemBinding
) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) = with(fragment) {
        runCatching {
            lifecycle.removeObserver(observer)
            detailViewModel.removeAdViews(this@AdDismissListener.binding.adContainer)
            detailViewModel.loadStateData.removeObservers(this)
            detailViewModel.resetLoadState()
        }
        // This sits outside runCatching, so the reference is cleared even if any cleanup step
        // above throws.
        dialog = null
    }
}
