/*
 * Drives the loading dialog shown before the theme preview. On show it plays the animation and
 * loads the "detailInterstitial" ad through AdManager. Both load outcomes stop the animation; if
 * the preview fragment is still attached, they push the chosen pack into
 * ThemePreviewActivity.packFlow, start the preview and dismiss the fragment. Both then dismiss and
 * clear the gate dialog. Navigation happens whether or not the ad loads; only a successful load
 * then shows the ad over the new screen.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.event.AdListenerAdapter
import app.dialog.util.isFragmentGone
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import app.ui.binding.LottieScreenBinding
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import kotlinx.coroutines.launch

class InterstitialShowListener(private val binding: LottieScreenBinding, private val activity: Activity, private val fragment: PreviewDialogFragment, private val hostActivity: FragmentActivity, private val item: ThemePackItem) : DialogInterface.OnShowListener{
    override fun onShow(p0: DialogInterface?) {
        binding.lottieContainer.lottieView.playAnimation()
        val adManager = AdManager.instance
        adManager.loadSlotAd(activity, "detailInterstitial", object : AdListenerAdapter() {
            override fun onAdFailedToLoad(unitId: String) {
                binding.lottieContainer.lottieView.cancelAnimation()
                // The fragment check prevents navigating or dismissing again once the fragment has
                // already gone away.
                if (!fragment.isFragmentGone()) {
                    // emit suspends, so it runs in a coroutine tied to the host activity's
                    // lifecycle, and starting the activity does not wait for it.
                    hostActivity.lifecycleScope.launch {
                        ThemePreviewActivity.packFlow.emit(item)
                    }
                    ThemePreviewActivity.starter.start(hostActivity)
                    fragment.dismissSafely()
                }
                // The gate dialog is dismissed and nulled even when the fragment is gone, so
                // WallpaperAdGate never sees a stale showing dialog.
                WallpaperAdGate.dialog?.dismiss()
                WallpaperAdGate.dialog = null
            }

            override fun onAdLoaded(slotId: String) {
                binding.lottieContainer.lottieView.cancelAnimation()
                if (!fragment.isFragmentGone()) {
                    hostActivity.lifecycleScope.launch {
                        ThemePreviewActivity.packFlow.emit(item)
                    }
                    ThemePreviewActivity.starter.start(hostActivity)
                    fragment.dismissSafely()
                }
                WallpaperAdGate.dialog?.dismiss()
                WallpaperAdGate.dialog = null
                adManager.showSlotUnit(activity, "detailInterstitial")
                adManager.showSlotAd(activity, "detailInterstitial")

            }

            // Closing the ad needs no handling, because navigation already happened on load.
            override fun onAdClosed(unitId: String) {

            }
        })
    }
}
