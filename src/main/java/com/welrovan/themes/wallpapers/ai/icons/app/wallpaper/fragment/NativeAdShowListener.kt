/*
 * When the detail fragment's dialog appears, non-premium users get a "downloadNative" ad in the
 * card. This also starts load-state observation, a click flag and a resume observer, and
 * AdDismissListener removes them when the dialog closes. Premium users get the ad card hidden
 * instead.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.Observer
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import app.ui.binding.AdCardItemBinding
import kotlin.jvm.internal.Ref

internal class NativeAdShowListener(
    private val fragment: WallpaperDetailFragment,
    private val binding: AdCardItemBinding
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?): Unit = with(fragment) {
        if (!isPremium()) {
            // The fragment itself is the lifecycle owner here, so this observer lasts past the
            // dialog until AdDismissListener removes it.
            detailViewModel.loadStateData.observe(
                this,
                Observer(LoadSetWallNativeAdCallback(this@NativeAdShowListener.binding))
            )
            this@NativeAdShowListener.binding.titleView.visibility = View.VISIBLE
            detailViewModel.loadAd(
                "downloadNative",
                this@NativeAdShowListener.binding.adContainer,
                R.layout.native_ad_item_wallpaper
            )
            // This mutable box is shared by the click callback, which sets it, and
            // NativeAdResumeObserver, which reads and clears it.
            val adClick = Ref.BooleanRef().apply { element = false }
            this@NativeAdShowListener.binding.adContainer.setOnClickCallback { adClick.element = true }
            val observer = NativeAdResumeObserver(adClick, this, this@NativeAdShowListener.binding)
            lifecycle.addObserver(observer)
            // The observer instance is passed on so that dismissing the dialog can remove exactly
            // this observer.
            dialog?.setOnDismissListener(AdDismissListener(this, observer, this@NativeAdShowListener.binding))
        } else {
            // Premium users see no ad card, and no observers or listeners are registered for them.
            this@NativeAdShowListener.binding.ratioCard.visibility = View.GONE
        }
    }
}
