// Stand-in for the AppLovin MAX public API (see ../../sdk/AppLovinSdk.kt): the shared part of the
// full-screen formats. loadAd answers at once on the main looper; showAd reports displayed, the
// revenue, then hidden, and the ad must be loaded again before the next show.
package com.applovin.mediation.ads

import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError

abstract class MaxFullscreenAd(val adUnitId: String, private val format: MaxAdFormat) {
    protected var adListener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var loaded: MaxAd? = null
    var isDestroyed = false
        private set

    val isReady: Boolean get() = loaded != null && !isDestroyed

    fun setListener(listener: MaxAdListener?) {
        adListener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (isDestroyed) {
                adListener?.onAdLoadFailed(adUnitId, MaxError(-1, "destroyed"))
            } else {
                val ad = MaxAd(adUnitId, format)
                loaded = ad
                adListener?.onAdLoaded(ad)
            }
        }
    }

    fun showAd() {
        val ad = loaded
        if (ad == null || isDestroyed) {
            adListener?.onAdDisplayFailed(ad ?: MaxAd(adUnitId, format), MaxError(-23, "not ready"))
            return
        }
        loaded = null
        adListener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
        whileShown(ad)
        adListener?.onAdHidden(ad)
    }

    protected open fun whileShown(ad: MaxAd) {}

    fun destroy() {
        isDestroyed = true
        loaded = null
    }
}
