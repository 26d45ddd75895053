/*
 * When the loading dialog is shown, this starts a native ad for non-premium users and wires up the
 * listeners that manage it. Premium users get the ad card hidden instead. A click flag is shared
 * between the ad container callback and AdStateObserver. The dismiss listener is given that same
 * observer so it can remove it later.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.content.DialogInterface
import android.view.View
import base.FunctionObserver
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import app.ui.binding.AdCardItemBinding
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.LoadSetWallNativeAdCallback
import kotlin.jvm.internal.Ref

class AdShowListener(
    private val activity: WallpaperDetailActivity,
    private val dialogBinding: AdCardItemBinding
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        if (!isPremium()) {
            activity.nativeAdViewModel.loadStateData.observe(
                activity,
                FunctionObserver(LoadSetWallNativeAdCallback(dialogBinding), 3)
            )
            dialogBinding.titleView.visibility = View.VISIBLE
            activity.nativeAdViewModel.loadAd(
                "downloadNative",
                dialogBinding.adContainer,
                R.layout.admob_layout_native
            )
            // This shared mutable flag is set here on an ad click. AdStateObserver reads it and
            // resets it when the activity resumes.
            val adClicked = Ref.BooleanRef()
            dialogBinding.adContainer.setOnClickCallback {
                adClicked.element = true
            }
            val lifecycleObserver =
                AdStateObserver(adClicked, activity, dialogBinding)
            activity.lifecycle.addObserver(lifecycleObserver)
            // This replaces any earlier dismiss listener. The new one removes this lifecycle
            // observer and the load-state observers registered above.
            activity.loadingDialog?.setOnDismissListener(
                AdDismissListener(activity, lifecycleObserver, dialogBinding)
            )
        } else {
            dialogBinding.ratioCard.visibility = View.GONE
        }
    }
}
