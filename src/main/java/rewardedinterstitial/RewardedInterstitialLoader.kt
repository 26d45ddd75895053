/*
 * Caches one AdMob app-open ad per unit id in loadedAds. loadAd reuses a cached ad or requests a
 * new one with the optional extras and test configurers, and stores the ad with its
 * TrackingAdListener when the SDK returns it. isAdReady checks whether an entry exists, and warmUp
 * removes the entry before showing. After a show nothing reloads by itself, so another loadAd is
 * needed before the next one.
 */
package rewardedinterstitial

import android.app.Activity
import android.content.Context
import android.util.Pair
import ads.mediation.admob.AdRequestExtrasConfigurer
import ads.mediation.admob.AdRequestTestConfigurer
import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads.event.TrackingAdListener
import app.ads.slot.AdSdkAdapter
import app.ads4.FullScreenAdCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import java.util.concurrent.ConcurrentHashMap

/**
 * AdMob app-open ads for the app-open path of AdMobMediationAdapter (AppOpenLoader): one loaded ad
 * per unit id. warmUp shows the loaded ad once over the given activity.
 */
class RewardedInterstitialLoader(
    val testConfigurer: AdRequestTestConfigurer?,
    val extrasConfigurer: AdRequestExtrasConfigurer?
) : AdSdkAdapter {

    /**
     * Passed into each new TrackingAdListener at load time. Ads already loading keep the tracker
     * they were given.
     */
    var tracker: AdEventTracker? = null
    val loadedAds = ConcurrentHashMap<String, Pair<AppOpenAd, TrackingAdListener>>()

    override fun isAdReady(adUnitId: String): Boolean {
        // True only after a load has finished; a request still in progress does not count.
        val ready = loadedAds[adUnitId] != null
        ApiClient.log("admob contains $adUnitId ? $ready")
        return ready
    }

    override fun loadAd(context: Context, adUnitId: String, adListener: AdListenerAdapter?) {
        val cached = loadedAds[adUnitId]
        if (cached != null) {
            // Replaces the delegate of the cached ad's tracking listener with the new caller. It
            // then reports loaded at once, without a request.
            cached.second.delegate = adListener
            adListener?.onAdLoaded(adUnitId)
            return
        }
        // Unlike the rewarded loader, no request is reported before the load starts.
        val tracking = TrackingAdListener(adUnitId, adListener, tracker)
        val builder = AdRequest.Builder()
        extrasConfigurer?.configure(builder)
        testConfigurer?.configure(builder)
        AppOpenAd.load(context, adUnitId, builder.build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // Full-screen events go through FullScreenAdCallback with the unit id and the same
                // tracking listener that is stored with the ad.
                ad.fullScreenContentCallback = FullScreenAdCallback(adUnitId, tracking)
                loadedAds[adUnitId] = Pair(ad, tracking)
                tracking.onAdLoaded(adUnitId)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Nothing is cached on failure, so the next loadAd for this id sends a fresh
                // request.
                tracking.onAdFailedToLoad(adUnitId)
            }
        })
    }

    override fun warmUp(context: Context?, adUnitId: String) {
        val pair = loadedAds[adUnitId] ?: return
        // A context that is not an Activity leaves the ad cached for a later call.
        if (context !is Activity) return
        loadedAds.remove(adUnitId)
        // Shown with no extra listener, so later events are reported only through the callback
        // attached at load.
        pair.first.show(context)
    }
}
