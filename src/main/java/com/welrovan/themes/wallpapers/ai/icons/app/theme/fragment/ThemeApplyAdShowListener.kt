/*
 * Plays a Lottie loading animation when the dialog it is attached to appears, and requests the
 * "detailInterstitial" ad through AdManager. Whether the ad loads or fails, it stops the
 * animation, opens the theme screen for the item through the list fragment, and dismisses and
 * clears the shared WallpaperAdGate dialog. Only a loaded ad goes on to be shown.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.ads.event.AdListenerAdapter
import app.ui.binding.LottieScreenBinding
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.WallpaperAdGate

class ThemeApplyAdShowListener (
    private val ads: LottieScreenBinding,
    private val activity: Activity,
    private val fragment: ThemeListFragment,
    private val fragmentActivity: FragmentActivity,
    private val item: ThemePackItem
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // The animation runs only while the load is pending, and both load callbacks cancel it.
        ads.lottieContainer.lottieView.playAnimation()
        val manager = AdManager
        manager.loadSlotAd(
            activity,
            "detailInterstitial",
            object : AdListenerAdapter() {
                override fun onAdLoaded(slotId: String) {
                    ads.lottieContainer.lottieView.cancelAnimation()
                    // The theme screen is started before any ad is shown, so the user reaches the
                    // theme whether or not the ad loads.
                    fragment.startThemeActivity(fragmentActivity, item)
                    WallpaperAdGate.dialog?.dismiss()
                    // The static reference is cleared after dismissing, so a later gate does not
                    // dismiss this closed dialog again.
                    WallpaperAdGate.dialog = null
                    manager.showSlotUnit(activity, "detailInterstitial")
                    // Both show calls use the same slot name as the load request.
                    manager.showSlotAd(activity, "detailInterstitial")
                }

                override fun onAdFailedToLoad(unitId: String) {
                    ads.lottieContainer.lottieView.cancelAnimation()
                    fragment.startThemeActivity(fragmentActivity, item)
                    WallpaperAdGate.dialog?.dismiss()
                    WallpaperAdGate.dialog = null
                }

                override fun onAdClosed(unitId: String) {
                }
            }
        )
    }
}
