/*
 * A lifecycle observer that reloads the "downloadNative" ad into the card's container after the
 * user returns from clicking it. The flag it shares with NativeAdShowListener is set by the
 * container's click callback and cleared here, so each click causes at most one reload.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.welrovan.themes.wallpapers.ai.icons.R
import app.ui.binding.AdCardItemBinding
import kotlin.jvm.internal.Ref

internal class NativeAdResumeObserver(
    private val adClick: Ref.BooleanRef,
    private val fragment: WallpaperDetailFragment,
    private val binding: AdCardItemBinding
) : LifecycleEventObserver {
    /**
     * The check uses the current state, not the event, so it passes on ON_RESUME; events received
     * while paused or stopped do nothing.
     */
    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) = with(fragment) {
        // Reload the native ad when coming back after the ad was clicked
        if (Lifecycle.State.RESUMED == lifecycleOwner.lifecycle.currentState && adClick.element) {
            detailViewModel.loadAd(
                "downloadNative",
                this@NativeAdResumeObserver.binding.adContainer,
                R.layout.native_ad_item_wallpaper
            )
            // Clearing the flag stops later resume events from reloading again until there is a
            // new click.
            adClick.element = false
        }
    }
}
