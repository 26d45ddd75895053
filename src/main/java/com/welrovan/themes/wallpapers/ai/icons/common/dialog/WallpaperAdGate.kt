/*
 * Gate for the wallpaper interstitial. It shows only when its own dialog is not already showing,
 * the user is not premium, and a random roll passes the remote frequency.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.dialog

import android.annotation.SuppressLint
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog

internal object WallpaperAdGate {
    @SuppressLint("StaticFieldLeak")
    var dialog: CenterDialog? = null

    fun shouldShowInterstitial(): Boolean {
        // "wallpaper_enter_ad" is compared against a random roll in 0..100
        val frequency = RemoteConfigRepository.getLong2("wallpaper_enter_ad", 0)
        // (0..100) has 101 values, so frequency 30 passes for rolls 0 to 29, 30 in 101 calls. The
        // default 0 never passes, and 101 or more always does. The roll is taken even when the
        // other checks then fail.
        val shouldShow = (0..100).random() < frequency
        return !isDialogShowing() && !isPremium() && shouldShow
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }
}
