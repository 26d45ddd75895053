/*
 * Plugs AppLovin into the AdAdapter contract: initialize configures and starts the SDK, and
 * interstitials are loaded and shown here against InterstitialCache. Other formats are forwarded
 * to per-format managers: native to nativeManager, rewarded to rewardManager, and
 * isAdReady/loadAd/warmUp to openAdManager. onWidgetChanged hands one AdEventTracker to each
 * manager, and loadAd2 passes the current interstitialManager.listener into each new
 * TrackingAdListener when a load starts. Interstitial state lives in interstitialManager:
 * loadingUnitIds marks ids with a load running, and adCache is read as a map from slot unit id to
 * an ad/listener pair.
 */
package com.synovik.mediation.adapter.applovin

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads.applovin.ApplovinAd
import app.ads.applovin.ApplovinNativeAdManager
import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads.event.TrackingAdListener
import app.ads.open.OpenAdManager
import app.ads.rewarded.ApplovinRewardedManager
import app.ads2.ValueHolder
import app.ads2.AdConfig as RenderAdConfig
import app.ads3.RewardAdListener
import app.ads5.CachedInterstitialListener
import app.ads5.InterstitialCache
import app.cache.holder.CacheHolder
import ads.adapter.AdAdapter
import ads.adapter.AdConfig
import ads.adapter.ErrorCallback
import com.applovin.exoplayer2.callbacks.v
import com.applovin.exoplayer2.b.z
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.AdSource

class ApplovinAdapter(config: AdConfig?) : AdAdapter(config) {

    private val interstitialManager = InterstitialCache()
    private val appOpenManager = CacheHolder()
    private val rewardManager = ApplovinRewardedManager()
    private val nativeManager = ApplovinNativeAdManager()
    private val openAdManager = OpenAdManager()

    /**
     * Only ApplovinAd holders are accepted; any other ValueHolder returns false.
     */
    override fun canShow(holder: ValueHolder<*>): Boolean {
        return holder is ApplovinAd
    }

    /**
     * The same tracker is handed to all five holders.
     */
    override fun onWidgetChanged(adEventTracker: AdEventTracker?) {
        interstitialManager.listener = adEventTracker
        appOpenManager.cache = adEventTracker
        rewardManager.adFactory = adEventTracker
        openAdManager.listener = adEventTracker
        nativeManager.listener = adEventTracker
    }

    override fun initialize(context: Context?, config: AdConfig?, errorCallback: ErrorCallback?) {
        // config!! throws NullPointerException for a null config before any SDK call; verbose
        // logging and test-device registration run only when enabled is true, while the provider
        // and SDK initialization below run in both cases.
        if (config!!.enabled) {
            // Enable verbose logging for testing.
            AppLovinSdk.getInstance(context).settings.isVerboseLogging = true

            // Skipped for a null context; the work runs on a separate thread so initialize does
            // not wait for it.
            if (context != null) {
                // Register this device's advertising ID as a test device.
                Thread(z(context, { gaid: String ->
                    AppLovinSdk.getInstance(context).settings.setTestDeviceAdvertisingIds(
                        listOf(gaid))
                }, 19)).start()
            }
        }

        // Set the Applovin mediation provider.
        AppLovinSdk.getInstance(context).setMediationProvider("max")

        // Initialize the Applovin SDK with a callback.
        AppLovinSdk.initializeSdk(context, v(errorCallback, config, context, 5))
    }

    override fun loadAd2(context: Context, slotUnitId: String, listener: AdListenerAdapter) {
        super.loadAd2(context, slotUnitId, listener)
        ApiClient.log("start load applovin $slotUnitId")
        with(interstitialManager) {
            // A second request while a load for the same id is running is rejected with
            // onAdFailedToLoad rather than starting a parallel load.
            if (loadingUnitIds.contains(slotUnitId)) {
                listener.onAdFailedToLoad(slotUnitId)
            } else {
                if (isWidgetSelected(slotUnitId)) {
                    // When an ad is already cached, its TrackingAdListener is re-pointed at this
                    // caller's listener, so later events for that ad reach the latest caller, and
                    // success is reported at once without a new load.
                    adCache!![slotUnitId]?.run {
                        (second as TrackingAdListener?)?.delegate = listener
                    }
                    listener.onAdLoaded(slotUnitId)
                } else {
                    ApiClient.log(context.toString())
                    // MaxInterstitialAd is created only with an Activity; for any other context no
                    // load starts and the listener gets no callback.
                    if (context is Activity) {
                        val interstitialAd = MaxInterstitialAd(slotUnitId, context)
                        // The id is marked loading before loadAd, so a repeated call in between
                        // takes the rejection branch above.
                        loadingUnitIds.add(slotUnitId)
                        // The tracker captured here is whatever onWidgetChanged last stored, so it
                        // should be set before loads start; CachedInterstitialListener also
                        // receives the cache (this inside with) and the ad itself.
                        val trackListener = TrackingAdListener(slotUnitId, listener,
                            interstitialManager.listener)
                        interstitialAd.setListener(
                            CachedInterstitialListener(slotUnitId,
                                trackListener,
                                this,
                                interstitialAd))
                        interstitialAd.loadAd()

                    }
                }

            }
        }
    }

    override fun showAd(context: Context, slotUnitId: String) {
        super.showAd(context, slotUnitId)
        // The pair's first element is taken as the ad; a missing entry gives null and nothing is
        // shown.
        val pair = interstitialManager.adCache!![slotUnitId]
        val interstitialAd = pair?.first as MaxInterstitialAd?
        if (interstitialAd != null && context is Activity) {
            interstitialAd.showAd()
            // The entry is removed after showing, so repeating showAd for the same id does nothing
            // until another ad is cached under it.
            interstitialManager.adCache!!.remove(slotUnitId)
        }
    }

    /**
     * This and the following single-id queries and load/show calls are plain forwards that keep no
     * state in this class.
     */
    override fun isAvailable(slotUnitId: String) = nativeManager.isAvailable(slotUnitId)

    override fun isReady(slotUnitId: String) = rewardManager.isReady(slotUnitId)

    override fun isAdReady(slotUnitId: String) = openAdManager.isAdReady(slotUnitId)

    /**
     * Answered by interstitialManager, the same object loadAd2 consults before deciding whether to
     * load.
     */
    override fun isWidgetSelected(slotUnitId: String): Boolean {
        return interstitialManager.isWidgetSelected(slotUnitId)
    }

    override fun loadAd(context: Context, slotUnitId: String, listener: AdListenerAdapter?) {
        openAdManager.loadAd(context, slotUnitId, listener)
    }

    override fun warmUp(context: Context?, slotUnitId: String) = openAdManager.warmUp(context,
        slotUnitId)

    override fun load(context: Context, slotUnitId: String, l: AdListenerAdapter,
        adPlacement: String) {
        nativeManager.load(context, slotUnitId, l, adPlacement)
    }

    override fun getAd(slotUnitId: String) = nativeManager.getAd(slotUnitId)

    override fun show(context: Context?, slotUnitId: String) = rewardManager.show(context,
        slotUnitId)

    override fun load(context: Context, slotUnitId: String, listener: RewardAdListener?) =
        rewardManager.load(context, slotUnitId, listener)

    override fun render(context: Context, holder: ValueHolder<*>, group: ViewGroup,
        config: RenderAdConfig) =
        nativeManager.render(context, holder, group, config)

    /**
     * True only for exactly "applovin"; null and empty strings return false.
     */
    override fun isSupported(s: String?): Boolean {
        return !s.isNullOrEmpty() && AdSource.APPLOVIN == s
    }

}
