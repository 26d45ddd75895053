/*
 * Loads and shows AppLovin MAX app-open ads, keyed by ad unit id. loadAd creates a MaxAppOpenAd,
 * routes its SDK callbacks through a TrackingAdListener that also reports to listener, and caches
 * both. warmUp shows a ready cached ad and removes it, so the next loadAd for that unit makes a
 * new request.
 */
package app.ads.open

import android.app.Activity
import android.content.Context
import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads.event.TrackingAdListener
import app.ads.slot.AdSdkAdapter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.exoplayer2.callbacks.TaggedAction
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import java.util.concurrent.ConcurrentHashMap

/**
 * AppLovin MAX app-open ads for the app-open path of ApplovinAdapter: one loaded ad per unit id;
 * warmUp shows it once.
 */
class OpenAdManager : AdSdkAdapter {

    /**
     * Passed into each new TrackingAdListener, so changing it affects only later loads.
     */
    var listener: AdEventTracker? = null
    private val adCache = ConcurrentHashMap<String, MaxAppOpenAd>()
    private val trackers = ConcurrentHashMap<String, TrackingAdListener>()

    override fun isAdReady(adUnitId: String): Boolean {
        val ready = adCache[adUnitId]?.isReady == true
        ApiClient.log("applovin contains $adUnitId ? $ready")
        return ready
    }

    override fun loadAd(context: Context, adUnitId: String, adListener: AdListenerAdapter?) {
        if (isAdReady(adUnitId)) {
            // A ready ad is not requested again: the new adapter becomes the existing tracker's
            // delegate and gets onAdLoaded at once.
            trackers[adUnitId]?.delegate = adListener
            adListener?.onAdLoaded(adUnitId)
            return
        }
        val tracking = TrackingAdListener(adUnitId, adListener, listener)
        trackers[adUnitId] = tracking
        val ad = MaxAppOpenAd(adUnitId, context)
        ad.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) = tracking.onAdLoaded(adUnitId)
            override fun onAdDisplayed(ad: MaxAd) = tracking.onShown(adUnitId)
            override fun onAdHidden(ad: MaxAd) = tracking.onAdClosed(adUnitId)
            override fun onAdClicked(ad: MaxAd) = tracking.onAdClicked(adUnitId)
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = tracking.onAdFailedToLoad(adUnitId)
            // A failed display is reported as a close, the same end as a hidden ad.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = tracking.onAdClosed(adUnitId)
        })
        ad.setRevenueListener(TaggedAction(adUnitId, this, 4))
        adCache[adUnitId] = ad
        ad.loadAd()
    }

    override fun warmUp(context: Context?, adUnitId: String) {
        val ad = adCache[adUnitId] ?: return
        // The ad is shown only with an Activity context and a ready ad; otherwise it stays cached.
        if (context !is Activity || !ad.isReady) return
        adCache.remove(adUnitId)
        ad.showAd()
    }
}
