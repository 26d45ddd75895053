/*
 * Ties ad callbacks to one activity: a loaded slot is shown at once, closing an ad shows the
 * adSlotId ad next, and load failures are ignored.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.app.Activity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import app.ads.event.AdListenerAdapter

class AdEventListener(val activity: Activity, val adSlotId: String): AdListenerAdapter() {
    override fun onAdLoaded(slotId: String) {
        AdManager.showSlotUnit(activity, slotId)
    }

    override fun onAdFailedToLoad(unitId: String) {
    }

    override fun onAdClosed(unitId: String) {
        AdManager.showSlotAd(activity, adSlotId)
    }
}
