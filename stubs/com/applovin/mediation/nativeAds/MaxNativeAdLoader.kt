// Stand-in for the AppLovin MAX public API (see ../../sdk/AppLovinSdk.kt): loadAd hands a plain
// native ad to the listener on the main looper; render writes its texts into the ad view and, as
// the impression, pays the ad's small revenue.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener

class MaxNativeAdLoader(val adUnitId: String, context: Context?) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    var isDestroyed = false
        private set
    val destroyedAds = ArrayList<MaxAd>()

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (!isDestroyed) listener?.onNativeAdLoaded(null, MaxAd(adUnitId, MaxAdFormat.NATIVE))
        }
    }

    fun render(adView: MaxNativeAdView?, ad: MaxAd?): Boolean {
        val nativeAd = ad?.nativeAd ?: return false
        if (adView == null) return false
        adView.titleTextView?.text = nativeAd.title
        adView.bodyTextView?.text = nativeAd.body
        adView.advertiserTextView?.text = nativeAd.advertiser
        (adView.callToActionButton as? TextView)?.text = nativeAd.callToAction
        revenueListener?.onAdRevenuePaid(ad)
        return true
    }

    fun destroy(ad: MaxAd) {
        destroyedAds.add(ad)
    }

    fun destroy() {
        isDestroyed = true
    }
}
