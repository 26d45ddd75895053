/*
 * Plays a Lottie loading animation when the dialog it is attached to appears, and requests the
 * "detailInterstitial" ad through AdManager. On either load result it stops the animation, opens a
 * theme preview dialog for the item in the list fragment, and dismisses and clears the shared
 * WallpaperAdGate dialog. Only a loaded ad goes on to be shown.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.app.Activity
import android.content.DialogInterface
import app.ads.event.AdListenerAdapter
import app.ui.binding.LottieScreenBinding
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PreviewDialogFragment
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.WallpaperAdGate

class ThemePreviewAdShowListener (
    private val ads: LottieScreenBinding,
    private val activity: Activity,
    private val fragment: ThemeListFragment,
    private val item: ThemePackItem
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        ads.lottieContainer.lottieView.playAnimation()
        val manager = AdManager
        manager.loadSlotAd(
            activity,
            "detailInterstitial",
            object : AdListenerAdapter() {
                override fun onAdLoaded(slotId: String) {
                    ads.lottieContainer.lottieView.cancelAnimation()
                    // The preview is added through the list fragment's childFragmentManager, so it
                    // follows that fragment's lifecycle. It opens before the ad is shown.
                    PreviewDialogFragment.showThemePreview(fragment.childFragmentManager, item)
                    WallpaperAdGate.dialog?.dismiss()
                    // The static reference is cleared so a later gate does not act on this
                    // dismissed dialog.
                    WallpaperAdGate.dialog = null
                    manager.showSlotUnit(activity, "detailInterstitial")
                    manager.showSlotAd(activity, "detailInterstitial")
                }

                // A failed load still opens the preview, so the user is never blocked by a missing
                // ad.
                override fun onAdFailedToLoad(unitId: String) {
                    ads.lottieContainer.lottieView.cancelAnimation()
                    PreviewDialogFragment.showThemePreview(fragment.childFragmentManager, item)
                    WallpaperAdGate.dialog?.dismiss()
                    WallpaperAdGate.dialog = null
                }

                override fun onAdClosed(unitId: String) {
                }
            }
        )
    }
}
