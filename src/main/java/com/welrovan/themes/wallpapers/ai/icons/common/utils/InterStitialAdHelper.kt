/*
 * Holds remote-config chance values for back-navigation interstitials, and rolls a random draw to
 * request the detail interstitial.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository

object InterStitialAdHelper {
    /**
     * Each Lazy reads its config on first .value access and then keeps it.
     */
    val themeBackAd = lazy {
        RemoteConfigRepository.getLong2("theme_back_ad", 0L)
    }

    val wallpaperBackAd = lazy {
        RemoteConfigRepository.getLong2("wallpaper_back_ad", 0L)
    }
    val themeBackAdNew = lazy {
        RemoteConfigRepository.getLong2("theme_back_detail_ad", 0L)
    }

    val wallpaperBackAdNew = lazy {
        RemoteConfigRepository.getLong2("wallpaper_back_detail_ad", 0L)
    }


    fun maybeShowDetailAd(configValue: Long) {
        // The draw covers 0..100, which is 101 values: a config of 0 never requests the ad, and 30
        // requests it on 30 of 101 draws.
        val random = (0..100).random()
        if (random < configValue) {
            val activity = ActivityTracker.getMainActivity() ?: return
            AdManager.instance.loadSlotAd(
                activity,
                "detailInterstitial",
                AdEventListener(activity, "detailInterstitial")
            )
        }
    }
}
