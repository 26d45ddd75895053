/*
 * Runs when the wallpaper's ad-gate dialog appears. It starts the loading animation and asks
 * AdManager for the "detailInterstitial" slot. Both load failure and load success lead to
 * openPreview. openPreview stops the animation, sends the item to WallpaperPreviewActivity if the
 * preview fragment is still present, and closes both dialogs. The gate dialog is held in
 * WallpaperAdGate.dialog, which openPreview always clears.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.event.AdListenerAdapter
import app.dialog.util.isFragmentGone
import app.ui.binding.LottieScreenBinding
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import kotlinx.coroutines.launch

/**
 * The wallpaper side of InterstitialShowListener: while the gate dialog shows, "detailInterstitial"
 * loads; loaded or not, the wallpaper goes to WallpaperPreviewActivity and the preview dialog closes.
 */
class DetailInterstitialListener(
    private val binding: LottieScreenBinding,
    private val activity: Activity,
    private val fragment: PreviewDialogFragment,
    private val hostActivity: FragmentActivity,
    private val item: PageItem
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        binding.lottieContainer.lottieView.playAnimation()
        // Both callbacks call openPreview, so the user leaves the gate dialog whether or not an ad
        // arrives.
        AdManager.instance.loadSlotAd(activity, "detailInterstitial", object : AdListenerAdapter() {
            override fun onAdFailedToLoad(unitId: String) {
                openPreview()
            }

            // The preview starts before the ad is shown, so the interstitial appears over
            // WallpaperPreviewActivity.
            override fun onAdLoaded(slotId: String) {
                openPreview()
                AdManager.instance.showSlotUnit(activity, "detailInterstitial")
                AdManager.instance.showSlotAd(activity, "detailInterstitial")
            }
        })
    }

    private fun openPreview() {
        // Stops the animation started in onShow.
        binding.lottieContainer.lottieView.cancelAnimation()
        // If the preview fragment is already gone, no preview opens. The gate dialog below is
        // still dismissed.
        if (!fragment.isFragmentGone()) {
            // The item is emitted on the host's lifecycle scope, launched just before the activity
            // starts, so the preview can read it from itemFlow.
            hostActivity.lifecycleScope.launch { WallpaperPreviewActivity.itemFlow.emit(item) }
            WallpaperPreviewActivity.start(hostActivity)
            fragment.dismissSafely()
        }
        // Runs in every case and clears the shared reference, so a later gate starts without a
        // stale dialog.
        WallpaperAdGate.dialog?.dismiss()
        WallpaperAdGate.dialog = null
    }
}
