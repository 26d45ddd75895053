/*
 * Loads, caches and renders AppLovin MAX native ads keyed by slot unit id. load either reports an
 * immediate hit from adCache or creates a new MaxNativeAdLoader, tearing down the previous loader
 * and its cached ads when the unit id changes; ApplovinNativeLoadListener then notifies the caller
 * and appends each loaded ad to adCache. getAd pops the oldest cached ad, and render draws an ad
 * into the given container through whichever loader is current. Only one loader is held at a time.
 */
package app.ads.applovin

import android.content.Context
import android.view.ViewGroup
import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads.event.TrackingAdListener
import app.ads2.AdConfig
import app.ads2.AdProvider
import app.ads2.ValueHolder
import com.applovin.exoplayer2.callbacks.TaggedAction
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import java.util.concurrent.ConcurrentHashMap

class ApplovinNativeAdManager : AdProvider {

    private var nativeAdLoader: MaxNativeAdLoader? = null
    var listener: AdEventTracker? = null

    /**
     * Has a side effect: a missing slot gets an empty list, so afterwards adCache holds a key for
     * every slot that was queried.
     */
    override fun isAvailable(slotUnitId: String): Boolean {
        if (null == adCache[slotUnitId]) {
            adCache[slotUnitId] = ArrayList()
        }
        val contains = adCache[slotUnitId]!!.isNotEmpty()
        ApiClient.log("applovin contains $slotUnitId ? $contains")
        return contains
    }

    /**
     * Hands out ads oldest first and removes them from the cache; with [a, b] cached it returns a
     * wrapped in ApplovinCachedAd and leaves [b]. Returns null when the slot has no ads.
     */
    override fun getAd(slotUnitId: String): ValueHolder<*>? {
        if (isAvailable(slotUnitId)) {
            val infoList = adCache[slotUnitId]
            if (null != infoList && infoList.size > 0) {
                val result = infoList[0]
                val cachedAd = ApplovinCachedAd(result)
                infoList.remove(result)
                return cachedAd
            }
        }
        return null
    }

    override fun load(context: Context, slotUnitId: String, listener: AdListenerAdapter, adPlacement: String) {
        // A cache hit reports success at once without touching the current loader or starting a
        // new request.
        if (isAvailable(slotUnitId)) {
            listener.onAdLoaded(slotUnitId)
            return
        }

        val loader = nativeAdLoader
        // When the unit id changes, each ad cached under the old loader's unit id is removed and passed to
        // loader.destroy(ad). The loader itself is destroyed once that list (or the whole map) is
        // empty.
        if (null != loader && loader.adUnitId != slotUnitId) {
            while (true) {
                if (adCache.isNotEmpty()) {
                    val containsAd = adCache[loader.adUnitId]
                    if (null != containsAd && containsAd.isNotEmpty()) {
                        val ad = adCache[loader.adUnitId]?.removeAt(0)
                        if (null != ad) {
                            loader.destroy(ad)
                        }
                    } else {
                        loader.destroy()
                        break
                    }
                } else {
                    loader.destroy()
                    break
                }
            }
        }

        // The new loader replaces the old one before loadAd, so later render calls go through this
        // loader.
        val builder = MaxNativeAdLoader(slotUnitId, context)
        nativeAdLoader = builder
        builder.setRevenueListener(TaggedAction(slotUnitId, this, 5))

        builder.setNativeAdListener(ApplovinNativeLoadListener(slotUnitId, listener, this))
        builder.loadAd()
    }

    override fun canShow(admNativeAD: ValueHolder<*>): Boolean {
        return admNativeAD is ApplovinAd
    }

    override fun render(context: Context, holder: ValueHolder<*>, decorView: ViewGroup, config: AdConfig) {
        var ad: MaxAd? = null
        if (holder is ApplovinAd) {
            ad = holder.value
        } else return
        // Each view id comes from the AdConfig field shown beside it; config.type serves as both
        // the layout id and the advertiser text id, and the options view id is fixed at 0.
        val binder = MaxNativeAdViewBinder.Builder(config.type)
            .setTitleTextViewId(config.width)
            .setBodyTextViewId(config.height)
            .setAdvertiserTextViewId(config.type)
            .setIconImageViewId(config.timeout)
            .setMediaContentViewGroupId(config.maxLevel)
            .setCallToActionButtonId(config.minLevel)
            .setOptionsContentViewGroupId(0)
            .build()

        val adView = MaxNativeAdView(binder, context)

        nativeAdLoader?.render(adView, ad)
        // Existing children of decorView are cleared so the container holds only this ad view.
        decorView.removeAllViews()
        decorView.addView(adView)
    }

    val adCache: MutableMap<String, MutableList<MaxAd>> = ConcurrentHashMap()

    open class NativeAdListenerBase : MaxNativeAdListener()

    /**
     * Passes loader events to the caller through a delegate wrapped in TrackingAdListener, and
     * fills the manager's cache on success; failures and clicks only pass through.
     */
    class ApplovinNativeLoadListener(
        private val slotUnitId: String,
        listener: AdListenerAdapter,
        private val manager: ApplovinNativeAdManager) : NativeAdListenerBase() {

        /**
         * 转接listener
         */
        private val delegate: ApplovinNativeAdListener = ApplovinNativeAdListener(slotUnitId,
            TrackingAdListener(slotUnitId, listener, null))

        /**
         * 回调原来的listener，再处理缓存操作
         */
        override fun onNativeAdLoaded(binder: MaxNativeAdView?, nativeAd: MaxAd) {
            // Because the delegate runs before the ad is stored, a listener that checks the cache
            // synchronously inside onAdLoaded does not yet see this ad.
            delegate.onNativeAdLoaded(binder, nativeAd)

            if (null == manager.adCache[slotUnitId]) {
                manager.adCache[slotUnitId] = ArrayList()
            }
            manager.adCache[slotUnitId]!!.add(nativeAd)
            ApiClient.log("applovin put $slotUnitId into cache ")
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            delegate.onNativeAdLoadFailed(adUnitId, error)
        }

        override fun onNativeAdClicked(nativeAd: MaxAd) {
            delegate.onNativeAdClicked(nativeAd)
        }
    }

    class ApplovinCachedAd(private val ad: MaxAd) : ApplovinAd(ad) {
        override fun reset() {
            ad.nativeAd
        }
    }


}
