/*
 * Tears down the native-ad setup of the detail activity's loading dialog when it closes: the
 * lifecycle observer, the ad views, the load-state observers and the load state. It then clears
 * the activity's dialog reference.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.content.DialogInterface
import androidx.lifecycle.LifecycleEventObserver
import app.ui.binding.AdCardItemBinding

class AdDismissListener(
    private val activity: WallpaperDetailActivity,
    private val lifecycleObserver: LifecycleEventObserver,
    private val dialogBinding: AdCardItemBinding
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Any failure in these cleanup calls is swallowed, so the dialog reference below is still
        // cleared.
        runCatching {
            activity.lifecycle.removeObserver(lifecycleObserver)
            activity.nativeAdViewModel.removeAdViews(dialogBinding.adContainer)
            activity.nativeAdViewModel.loadStateData.removeObservers(activity)
            activity.nativeAdViewModel.resetLoadState()
        }
        activity.loadingDialog = null
    }
}
