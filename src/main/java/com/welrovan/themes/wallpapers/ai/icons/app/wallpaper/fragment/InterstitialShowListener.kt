/*
 * When the ad-gate dialog is shown, plays its loading animation and loads the "detailInterstitial"
 * slot ad. Whether the load succeeds or fails, the callback stops the animation, opens the item's
 * preview through PreviewDialogFragment in the list fragment's child fragment manager, and
 * dismisses and clears the shared WallpaperAdGate dialog. Only a loaded ad is then displayed. It
 * works the same way as FragmentInterstitialShowListener, except that the result is a preview
 * dialog rather than a new activity.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.app.Activity
import android.content.DialogInterface
import app.ads.event.AdListenerAdapter
import app.ui.binding.LottieScreenBinding
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PreviewDialogFragment
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.WallpaperAdGate
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem

internal class InterstitialShowListener(
    private val binding: LottieScreenBinding,
    private val activity: Activity,
    private val fragment: WallpaperListFragment,
    private val item: PageItem
) : DialogInterface.OnShowListener {
    /**
     * The animation runs while the ad request is pending; each outcome in the callback cancels it.
     */
    override fun onShow(d: DialogInterface?) {
        binding.lottieContainer.lottieView.playAnimation()
        AdManager.loadSlotAd(
            activity,
            "detailInterstitial",
            InterstitialAdCallback(binding, activity, fragment, item)
        )
    }

    private class InterstitialAdCallback(
        private val binding: LottieScreenBinding,
        private val activity: Activity,
        private val fragment: WallpaperListFragment,
        private val item: PageItem
    ) : AdListenerAdapter() {
        override fun onAdLoaded(slotId: String) {
            binding.lottieContainer.lottieView.cancelAnimation()
            // The preview is added before the interstitial is shown, so the ad covers it until it
            // is closed.
            PreviewDialogFragment.Companion.showWallpaperPreview(
                fragment.childFragmentManager,
                item
            )
            val dialog = WallpaperAdGate.dialog
            dialog?.dismiss()
            // The static gate reference is reset so nothing later tries to dismiss a dialog that
            // is already gone.
            WallpaperAdGate.dialog = null
            AdManager.showSlotUnit(activity, "detailInterstitial")
            AdManager.showSlotAd(activity, "detailInterstitial")
        }

        override fun onAdFailedToLoad(unitId: String) {
            binding.lottieContainer.lottieView.cancelAnimation()
            // A failed ad load still opens the preview, so the user's tap never leads nowhere.
            PreviewDialogFragment.Companion.showWallpaperPreview(
                fragment.childFragmentManager,
                item
            )
            val dialog = WallpaperAdGate.dialog
            dialog?.dismiss()
            WallpaperAdGate.dialog = null
        }

        /**
         * Closing the ad does nothing extra, because the preview is already showing.
         */
        override fun onAdClosed(unitId: String) {}
    }
}
