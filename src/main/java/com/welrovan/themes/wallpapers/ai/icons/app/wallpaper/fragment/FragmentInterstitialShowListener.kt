/*
 * When the ad-gate dialog appears, plays its loading animation and requests the
 * "detailInterstitial" slot ad. The callback then stops the animation, opens the wallpaper
 * activity for the chosen item, and dismisses and clears the shared WallpaperAdGate dialog. This
 * happens whether the ad loads or fails, so the user always gets through. Only a loaded ad is then
 * shown.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.ads.event.AdListenerAdapter
import app.ui.binding.LottieScreenBinding
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.WallpaperAdGate
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem

internal class FragmentInterstitialShowListener(
    private val binding: LottieScreenBinding,
    private val activity: Activity,
    private val fragment: WallpaperListFragment,
    private val fragmentActivity: FragmentActivity,
    private val item: PageItem
) : DialogInterface.OnShowListener {
    /**
     * The animation runs only while the ad request is pending; both callback outcomes cancel it.
     */
    override fun onShow(d: DialogInterface?) {
        binding.lottieContainer.lottieView.playAnimation()
        AdManager.loadSlotAd(
            activity,
            "detailInterstitial",
            FragmentInterstitialAdCallback(binding, activity, fragment, fragmentActivity, item)
        )
    }

    private class FragmentInterstitialAdCallback(
        private val binding: LottieScreenBinding,
        private val activity: Activity,
        private val fragment: WallpaperListFragment,
        private val fragmentActivity: FragmentActivity,
        private val item: PageItem
    ) : AdListenerAdapter() {
        override fun onAdLoaded(slotId: String) {
            binding.lottieContainer.lottieView.cancelAnimation()
            // The wallpaper activity is started before the interstitial is shown, so the ad
            // appears on top of it.
            fragment.startWallpaperActivity(fragmentActivity, item)
            val dialog = WallpaperAdGate.dialog
            dialog?.dismiss()
            // The shared static reference is cleared so later code does not dismiss a dialog that
            // is already gone.
            WallpaperAdGate.dialog = null
            // Both the slot unit and the slot ad are shown here, in this order, for the same slot
            // name.
            AdManager.showSlotUnit(activity, "detailInterstitial")
            AdManager.showSlotAd(activity, "detailInterstitial")
        }

        /**
         * A failed load still leads the user to the wallpaper; only the ad display is skipped.
         */
        override fun onAdFailedToLoad(unitId: String) {
            binding.lottieContainer.lottieView.cancelAnimation()
            fragment.startWallpaperActivity(fragmentActivity, item)
            val dialog = WallpaperAdGate.dialog
            dialog?.dismiss()
            WallpaperAdGate.dialog = null
        }

        /**
         * Closing the ad needs no action, because navigation already happened in onAdLoaded.
         */
        override fun onAdClosed(unitId: String) {}
    }
}
