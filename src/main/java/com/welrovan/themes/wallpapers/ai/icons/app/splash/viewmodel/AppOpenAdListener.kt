/*
 * Relays app-open ad outcomes into SplashViewModel. A load or a load failure marks the ad finished
 * and speeds the progress bar, while closing the ad navigates onward at once.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.splash.viewmodel

import app.ads.event.AdListenerAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity

class AppOpenAdListener(
    private val viewModel: SplashViewModel, private val activity: SplashActivity
) :
    AdListenerAdapter() {
    override fun onAdLoaded(unitId: String) {
        viewModel.adFinished = true
        // Because adFinished was just set, isTimeUp() is true here, so only the stopped check
        // decides whether to speed up.
        if (viewModel.isTimeUp() && !viewModel.stopped) {
            viewModel.speedMultiplier = 8
        }
    }

    /**
     * Navigation happens here whether or not the progress timer has finished.
     */
    override fun onAdClosed(unitId: String) {
        viewModel.adFinished = true
        activity.navigateNext()
    }

    override fun onAdFailedToLoad(unitId: String) {
        viewModel.adFinished = true
        if (viewModel.isTimeUp() && !viewModel.stopped) {
            viewModel.speedMultiplier = 8
        }
    }
}
