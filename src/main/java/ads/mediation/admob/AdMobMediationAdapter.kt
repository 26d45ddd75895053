/*
 * Serves the AdMob mediation calls by handing each ad format to its own loader: interstitials to
 * an AdCache, native ads to AdMobNativeLoader, and the remaining formats to the other four
 * loaders. Each loader gets two lambdas that shape every request: one sets test device ids
 * globally and one adds network extras. Both lambdas read `config` only when a request is built,
 * and `initialize` sets `config`, so it must run before any load. Interstitial loading and showing
 * are done here directly against the cache's `loadedAds` map, keyed by slot id. `onWidgetChanged`
 * pushes one event tracker to all six loaders.
 */
package ads.mediation.admob

import ads.adapter.AdAdapter
import ads.adapter.AdConfig
import ads.adapter.ErrorCallback
import app.ads2.AdConfig as RenderConfig
import app.ads2.ValueHolder
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.applovin.impl.mediation.debugger.ui.a.j_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.nativead.NativeAd
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads.event.TrackingAdListener
import extras.AdExtrasConfig
import app.ads4.AdCache
import app.ads4.InterstitialLoadCallback
import ads.mediation.InitCallback
import admob.AdMobNativeLoader
import app.ads3.RewardAdListener
import rewarded.AppOpenAdLoader
import rewardedinterstitial.RewardedInterstitialLoader

class AdMobMediationAdapter(adConfig: AdConfig?) : AdAdapter(adConfig) {

    /**
     * Every loader gets the same pair of lambdas, and `config!!` inside them throws if a request
     * is built while `config` is still null.
     */
    private val interstitialLoader = AdCache(
        { applyTestDevices(config) },
        { applyExtras(config!!, it) }
    )

    private val nativeLoader = AdMobNativeLoader(
        { applyTestDevices(config) },
        { applyExtras(config!!, it) }
    )

    private val rewardedLoader = AppOpenAdLoader(
        { applyTestDevices(config) },
        { applyExtras(config!!, it) }
    )

    private val appOpenLoader = AppOpenAdLoader(
        { applyTestDevices(config) },
        { applyExtras(config!!, it) }
    )

    private val rewardedInterstitialLoader = RewardedInterstitialLoader(
        { applyTestDevices(config) },
        { applyExtras(config!!, it) }
    )

    private val splashLoader = RewardedInterstitialLoader(
        { applyTestDevices(config) },
        { applyExtras(config!!, it) }
    )

    override fun initialize(context: Context?, config: AdConfig?, callback: ErrorCallback?) {
        this.config = config
        // A null context throws here. Only the application context goes to the SDK.
        MobileAds.initialize(context!!.applicationContext)
        (callback as InitCallback).onError("success")
    }

    override fun loadAd2(context: Context, slotUnitId: String, adListener: AdListenerAdapter) {
        super.loadAd2(context, slotUnitId, adListener)
        val loader = interstitialLoader
        // An empty slot id loads nothing, and the listener is never called.
        if (slotUnitId.isNotEmpty()) {
            ApiClient.log("start load admob $slotUnitId")
            // Reuse the interstitial already cached for this slot
            if (loader.isWidgetSelected(slotUnitId)) {
                // For a cached ad, the pair's second element gets the new listener as its
                // delegate, so later callbacks from that ad reach this caller. onAdLoaded then
                // fires at once, with no network request.
                val pair = loader.loadedAds[slotUnitId]
                if (pair != null) {
                    pair.second?.delegate = adListener
                }
                adListener!!.onAdLoaded(slotUnitId)
            } else {
                // Wraps the caller's listener together with the cache's tracker, so load results
                // are passed on and also tracked.
                val trackingListener = TrackingAdListener(slotUnitId, adListener, loader.callback)
                val builder = AdRequest.Builder()
                // Both configurers held by the cache run on the same builder before it is built,
                // so test devices and extras apply to this request.
                loader.provider.configure(builder)
                loader.loader.configure(builder)
                val request = builder.build()
                InterstitialAd.load(
                    context,
                    slotUnitId,
                    request,
                    InterstitialLoadCallback(slotUnitId, loader, trackingListener)
                )
            }
        }
    }

    override fun showAd(context: Context, slotUnitId: String) {
        super.showAd(context, slotUnitId)
        val loader = interstitialLoader
        val cache = loader.loadedAds
        val pair = cache[slotUnitId]
        // Showing needs a cached ad and an Activity context. Otherwise nothing happens and the
        // cache entry stays.
        if (pair != null && pair.first != null && context is Activity) {
            val first = pair.first as InterstitialAd
            first.setOnPaidEventListener(j_2(slotUnitId, first, loader, 3))
            first.show(context)
            // The entry is dropped once shown, so each loaded interstitial is shown at most once
            // and a new loadAd2 is needed for the next one.
            cache.remove(slotUnitId)
        }
    }

    override fun onWidgetChanged(tracker: AdEventTracker?) {
        // Passing null clears the tracker on every loader alike.
        interstitialLoader.callback = tracker
        nativeLoader.settings = tracker
        rewardedLoader.analyticsTracker = tracker
        appOpenLoader.analyticsTracker = tracker
        rewardedInterstitialLoader.tracker = tracker
        splashLoader.tracker = tracker
    }

    override fun warmUp(context: Context?, slotUnitId: String) {
        // warmUp, loadAd and isAdReady all go to rewardedInterstitialLoader.
        rewardedInterstitialLoader.warmUp(context, slotUnitId)
    }

    override fun loadAd(context: Context, slotUnitId: String, adListener: AdListenerAdapter?) {
        rewardedInterstitialLoader.loadAd(context, slotUnitId, adListener)
    }

    override fun getAd(unitId: String): ValueHolder<*>? {
        // getAd, load with a placement, isAvailable and render all go to nativeLoader.
        return nativeLoader.getAd(unitId)
    }

    override fun canShow(holder: ValueHolder<*>): Boolean {
        // Only holders whose value is a NativeAd count as showable here.
        return holder.value is NativeAd
    }

    override fun isSupported(tag: String?): Boolean {
        // Matching is exact and case-sensitive: only "a4g" or "admob". Null and empty tags give
        // false.
        return !TextUtils.isEmpty(tag) && ("a4g" == tag || "admob" == tag)
    }

    override fun load(
        context: Context,
        slotUnitId: String,
        adListener: AdListenerAdapter,
        adPlacement: String
    ) {
        nativeLoader.load(context, slotUnitId, adListener, adPlacement)
    }

    override fun isAvailable(slotUnitId: String): Boolean {
        return nativeLoader.isAvailable(slotUnitId)
    }

    override fun isReady(slotUnitId: String): Boolean {
        // isReady, show and the RewardAdListener load all go to appOpenLoader.
        return appOpenLoader.isReady(slotUnitId)
    }

    override fun show(context: Context?, slotUnitId: String) {
        appOpenLoader.show(context, slotUnitId)
    }

    override fun load(context: Context, slotUnitId: String, adListener: RewardAdListener?) {
        appOpenLoader.load(context, slotUnitId, adListener)
    }

    override fun render(
        context: Context,
        holder: ValueHolder<*>,
        container: ViewGroup,
        config: RenderConfig
    ) {
        nativeLoader.render(context, holder, container, config)
    }

    /**
     * Checks if the ad is prepared and ready to be shown.
     */
    override fun isAdReady(slotUnitId: String): Boolean {
        return rewardedInterstitialLoader.isAdReady(slotUnitId)
    }

    override fun isWidgetSelected(slotUnitId: String): Boolean {
        // True when interstitialLoader reports the slot as cached, the same check loadAd2 uses to
        // skip a new request.
        return interstitialLoader.isWidgetSelected(slotUnitId)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun applyExtras(config: AdConfig, builder: AdRequest.Builder) {
            // Only an AdExtrasConfig carries extras. For any other config, the builder is left
            // unchanged.
            if (config is AdExtrasConfig) {
                val extras = config.extras
                extras?.let {
                    for (entry in extras.entries) {
                        val key = entry.key
                        val value = entry.value
                        try {
                            // Keys whose class does not implement MediationExtrasReceiver are
                            // skipped. For example, a map with one adapter class key and one
                            // String key adds one bundle.
                            if (MediationExtrasReceiver::class.java.isAssignableFrom(key)) {
                                builder.addNetworkExtrasBundle(
                                    key as Class<out MediationExtrasReceiver>,
                                    value!!
                                )
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
        }

        /**
         * Sets the test device IDs from the given [AdConfig] as the global request configuration
         * when testing is enabled.
         */
        private fun applyTestDevices(config: AdConfig?) {
            // Returns without change when config is null, not enabled, or has no slotIds.
            if (config == null || !config.enabled) return
            val ids = config.slotIds
            if (ids == null) return
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(ids)
                .build()
            // This sets the SDK-wide request configuration, so it affects every later request in
            // the process, not only the builder being prepared.
            MobileAds.setRequestConfiguration(configuration)
        }
    }
}
