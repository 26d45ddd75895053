/*
 * Loads AdMob rewarded ads into loadedAds and shows them later. load answers from the cache when
 * an ad is already stored. Otherwise it builds a request with the optional extras and test
 * configurers, and on success it connects the ad's full-screen callbacks to a
 * TrackingRewardListener before storing the pair. show removes the entry and presents the ad over
 * an Activity.
 */
package rewarded

import android.app.Activity
import android.content.Context
import android.util.Pair
import ads.mediation.admob.AdRequestExtrasConfigurer
import ads.mediation.admob.AdRequestTestConfigurer
import app.ads.event.AdEventTracker
import app.ads3.AdSdkAdapter
import app.ads3.RewardAdListener
import app.ads3.TrackingRewardListener
import com.applovin.exoplayer2.callbacks.TaggedDispatcher
import com.applovin.impl.mediation.debugger.ui.a.j_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import java.util.concurrent.ConcurrentHashMap

/**
 * AdMob rewarded ads for the rewarded path of AdMobMediationAdapter: one loaded ad per unit id,
 * shown once. Events go through a TrackingRewardListener to analyticsTracker.
 */
class AppOpenAdLoader(
    val testConfigurer: AdRequestTestConfigurer?,
    val extrasConfigurer: AdRequestExtrasConfigurer?
) : AdSdkAdapter {

    /**
     * Read only when load creates a new TrackingRewardListener. Changing it later does not affect
     * ads that are already loading or loaded.
     */
    var analyticsTracker: AdEventTracker? = null
    /**
     * An entry exists only between a successful load and the show that removes it, and isReady
     * checks exactly that.
     */
    val loadedAds = ConcurrentHashMap<String, Pair<RewardedAd, TrackingRewardListener>>()

    override fun isReady(id: String): Boolean {
        // False while a request is still in progress. A second load during that time sends another
        // request, because the cache is still empty.
        val ready = loadedAds[id] != null
        ApiClient.log("admob contains $id ? $ready")
        return ready
    }

    override fun load(context: Context, id: String, listener: RewardAdListener?) {
        val cached = loadedAds[id]
        if (cached != null) {
            // Later events of the cached ad reach the new caller.
            cached.second.listener = listener
            // Reports loaded immediately with the same unit id, with no new request and no
            // reportRequest call.
            listener?.onAdLoaded(id)
            return
        }
        // The wrapper captures the caller's listener and the current tracker. The cache path above
        // can replace that listener later.
        val tracking = TrackingRewardListener(id, listener, analyticsTracker)
        tracking.reportRequest(id)
        val builder = AdRequest.Builder()
        // Extras are applied first, then test settings, both to the same builder; either
        // configurer may be null and is then skipped.
        extrasConfigurer?.configure(builder)
        testConfigurer?.configure(builder)
        RewardedAd.load(context, id, builder.build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                // The callback is attached before the ad enters the map, so any show that finds
                // the ad also reports shown, clicked and closed. A failed show is reported as a
                // close.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() = tracking.onShown(id)
                    override fun onAdClicked() = tracking.onAdClicked(id)
                    override fun onAdDismissedFullScreenContent() = tracking.onAdClosed(id)
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) = tracking.onAdClosed(id)
                }
                // If two requests for the same id were in flight at once, the one that finishes
                // last replaces the earlier entry.
                loadedAds[id] = Pair(ad, tracking)
                tracking.onAdLoaded(id)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Nothing is stored on failure, so isReady stays false and the next load sends a
                // new request.
                tracking.onAdFailedToLoad(id)
            }
        })
    }

    override fun show(context: Context?, id: String) {
        val pair = loadedAds[id] ?: return
        // Without an Activity the ad stays in the map, so a later call that has one can still show
        // it.
        if (context !is Activity) return
        // Each loaded ad is shown at most once.
        loadedAds.remove(id)
        // The paid-event listener is set only at show time, built from the unit id, the ad and
        // this loader.
        pair.first.setOnPaidEventListener(j_2(id, pair.first, this, 4))
        // Reward callbacks go through a dispatcher built from the tracking listener stored at load
        // and the unit id.
        pair.first.show(context, TaggedDispatcher(pair.second, id, 0))
    }
}
