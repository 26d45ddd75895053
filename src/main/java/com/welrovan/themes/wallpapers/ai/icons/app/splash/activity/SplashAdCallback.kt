/*
 * Acts on the end of the splash progress: premium users, or non-premium users without a ready
 * "Appopen" ad, go on through navigateNext. When such an ad is ready, the activity is not blocked
 * and ActivityTracker.isLauncherActivity(null) is false, it warms up the first ready adapter. The
 * adBlocked flag is read only here.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.splash.activity

import com.welrovan.themes.wallpapers.ai.icons.app.splash.viewmodel.SplashViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker

class SplashAdCallback(private val activity: SplashActivity) : SplashViewModel.ProgressCallback {

    override fun onStart() {}

    override fun onFinish() {
        if (!isPremium()) {
            val manager = AdManager
            // A null SDK or reporter makes this comparison false, which falls through to
            // navigateNext.
            if (manager.ensureSdk()?.reporter?.hasReadyAd("Appopen") == true) {
                if (!activity.adBlocked
                    && !isPremium()
                    && !ActivityTracker.isLauncherActivity(null)
                ) {
                    val hub = manager.ensureSdk()?.reporter ?: return
                    val slotStore = hub.slotStore
                    if (slotStore != null && slotStore.hasAnySlots()) {
                        hub.sdkRegistry.tryFallback()
                        val units = slotStore.getSlot("Appopen")?.slotUnits
                        if (!units.isNullOrEmpty()) {
                            // 开屏广告只用 Appopen 槽位的候选: 展示第一个支持该来源且已就绪的适配器
                            for (unit in units) {
                                // Candidates are tried in slot order, and each uses the first
                                // adapter that supports its ad source and has that unit ready.
                                val adapter = hub.sdkRegistry.adapters!!.firstOrNull {
                                    it.isSupported(unit.adSource) && it.isAdReady(unit.unitId)
                                } ?: continue
                                adapter.warmUp(activity, unit.unitId)
                                return
                            }
                        }
                    }
                }
                // Once an app-open ad is reported ready, this path never calls navigateNext
                // itself, whether or not an adapter was warmed up.
                return
            }
        }
        activity.navigateNext()
    }

    override fun onTick() {}
}
