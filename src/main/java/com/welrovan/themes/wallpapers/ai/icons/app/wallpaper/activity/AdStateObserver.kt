/*
 * Reloads the dialog's native ad when the activity is resumed after an ad click. The click flag
 * comes from AdShowListener.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.welrovan.themes.wallpapers.ai.icons.R
import app.ui.binding.AdCardItemBinding
import kotlin.jvm.internal.Ref

class AdStateObserver(
    private val adClicked: Ref.BooleanRef,
    private val activity: WallpaperDetailActivity,
    private val dialogBinding: AdCardItemBinding
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // This runs for every lifecycle event but tests the current state rather than the event.
        // Only events that leave the owner RESUMED, together with a recorded click, trigger a
        // reload.
        val state = source.lifecycle.currentState
        val state2 = Lifecycle.State.RESUMED
        // Reload the native ad when coming back after the ad was clicked
        if (state2 == state && adClicked.element) {
            activity.nativeAdViewModel.loadAd(
                "downloadNative",
                dialogBinding.adContainer,
                R.layout.admob_layout_native
            )
            // The flag is reset so later resumes without a new click do not reload the ad again.
            adClicked.element = false
        }
    }
}
