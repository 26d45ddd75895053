/*
 * Loads, caches and shows AppLovin MAX rewarded ads per slot unit id. load starts a MaxRewardedAd
 * request with a TrackingRewardListener wrapper; when the ad loads, RewardedLoadListener stores
 * the instance in adCache, and show later plays and removes the oldest entry. lastLoader keeps the
 * most recent wrapper so a cache hit can send its events to the newest caller.
 */
package app.ads.rewarded

import android.app.Activity
import android.content.Context
import app.ads.event.AdEventTracker
import app.ads3.AdSdkAdapter
import app.ads3.RewardAdListener
import app.ads3.TrackingRewardListener
import com.applovin.exoplayer2.callbacks.TaggedCallback
import com.applovin.mediation.ads.MaxRewardedAd
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class ApplovinRewardedManager  : AdSdkAdapter {

    var adFactory: AdEventTracker? = null
    private val adCache: MutableMap<String, MutableList<MaxRewardedAd>> = ConcurrentHashMap()

    /**
     * A queried slot gets an empty list entry even when nothing is cached.
     */
    override fun isReady(slotUnitId: String): Boolean {
        if(adCache[slotUnitId] == null)
            adCache[slotUnitId] = ArrayList()
        val isReady = adCache[slotUnitId]!!.size > 0
        ApiClient.log("applovin contains $slotUnitId ? " + isReady)
        return isReady
    }

    private var lastLoader: WeakReference<TrackingRewardListener>? = null

    class RewardedLoadListener(
        private val slotUnitId: String,
        listener: TrackingRewardListener,
        private val manager: ApplovinRewardedManager,
        private val instance: MaxRewardedAd,
    ) : ApplovinRewardedListener(slotUnitId, listener) {

        /**
         * Runs after the delegate has been told of the load, because the base class forwards first
         * and then calls this hook.
         */
        override fun onAdLoaded(adUnitId: String) {
            if(manager.adCache[slotUnitId] == null)
                manager.adCache[slotUnitId] = ArrayList()

            instance.setRevenueListener(TaggedCallback(slotUnitId, manager, 10))

            manager.adCache[slotUnitId]!!.add(instance)
            ApiClient.log("applovin put $slotUnitId into cache ")
        }
    }

    override fun load(context: Context, slotUnitId: String, listener: RewardAdListener?) {
        if (isReady(slotUnitId)) {
            // Rebinds the weakly held wrapper, if still alive, so events from the most recently
            // loaded ad reach the new listener.
            lastLoader?.get()?.let {
                it.listener = listener
            }
            listener?.onAdLoaded(slotUnitId)
            return
        }

        // Outside an Activity no request is made and the listener gets no callback at all.
        if(context is Activity) {
            val mRewardedAd = MaxRewardedAd.getInstance(slotUnitId, context)
            val wrapper = TrackingRewardListener(slotUnitId, listener, adFactory)
            wrapper.reportRequest(slotUnitId)
            mRewardedAd.setListener(RewardedLoadListener(slotUnitId, wrapper, this@ApplovinRewardedManager, mRewardedAd))
            mRewardedAd.loadAd()
            lastLoader = WeakReference(wrapper)
        }
    }

    override fun show(context: Context?, slotUnitId: String) {
        adCache[slotUnitId]?.let { listInfo ->
            if(listInfo.size > 0) {
                listInfo[0].let { ad ->
                    ApiClient.log("applovin show $slotUnitId " + ad.isReady)
                    // Shown ads leave the cache, so each cached instance is played at most once
                    // from here; an empty or unknown slot does nothing.
                    ad.showAd()
                    listInfo.remove(ad)
                }
            }
        }
    }
}
