/*
 * Lazily configures the singleton mediation ADManager with an AdMob adapter and an AppLovin
 * adapter, then offers slot-based calls that load or show interstitial, native, reward and
 * slot-unit ads through it. Most calls go through ensureSdk first. It configures the manager once,
 * guarded by sdkInitialized, and keeps retrying adapter start-up until every adapter has started,
 * tracked by adLoadStarted and startedAdapters. The show paths walk a slot's units in order and,
 * for each unit, the adapters in order, and act on the first adapter that supports the unit's ad
 * source and reports it ready. Interstitial, native and slot-unit calls are skipped for premium
 * users.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import ads.adapter.AdAdapter
import ads.adapter.AdConfig
import app.ads.event.AdEventLogger
import app.ads.slot.AppOpenLoader
import app.ads.event.AdListenerAdapter
import ads.mediation.admob.AdMobMediationAdapter
import admobconfig.AdmobConfig
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.synovik.mediation.adapter.applovin.ApplovinAdapter
import com.singular.sdk.internal.Utils
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import analytics.AnalyticsConfig
import mediation.ADManager
import mediation.ADOption
import ads.mediation.SlotsCallback
import ads.mediation.InitCallback
import app.ads2.ValueHolder
import app.ads2.NativeAdManager
import app.ads3.RewardAdListener
import app.ads3.RewardAdLoader
import quavetia.SlotAdLoader
import threads.AdThreadFactory
import attribution.Singular
import kotlinx.coroutines.flow.MutableSharedFlow
import util.CollectionUtils
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AdManager {

    /**
     * Set after the configuration pass, and nothing in this object clears it, so configuration
     * runs at most once even if ADManager.getInstance() returned null at the time.
     */
    @JvmField
    var sdkInitialized = false

    /**
     * Becomes true only after a pass in which no adapter's initialize() threw; until then, each
     * ensureSdk call runs the start loop again.
     */
    @JvmField
    var adLoadStarted = false

    /**
     * Adapters whose initialize() has returned, so a retry skips them and this object never
     * initializes the same adapter twice.
     */
    private val startedAdapters = mutableSetOf<AdAdapter>()

    @JvmField
    val eventFlow = MutableSharedFlow<Boolean>()

    val instance: AdManager
        get() = this

    /**
     * Reading this property (or calling getEventTracker) runs ensureSdk, so it can trigger the
     * one-time configuration and the adapter start-up.
     */
    val mediationSdk: ADManager?
        get() = ensureSdk()

    fun getEventTracker(): ADManager? = ensureSdk()

    /**
     * Returns ADManager.getInstance() whether or not configuration succeeded, so callers may
     * receive null and use safe calls.
     */
    fun ensureSdk(): ADManager? {
        if (!sdkInitialized) {
            val adapters = arrayListOf<AdAdapter>()

            val admobBuilder = AdmobConfig.Builder()
            val context = LauncherApplication.getInstance()

            // When the top-activity tool is installed, the hashed device id is registered as a test device
            val toolInstalled = synchronized(this) {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // maps to false; any other failure is also treated as not installed.
                try {
                    context.packageManager.getPackageInfo("com.willme.topactivity", 0) != null
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    false
                } catch (e: Exception) {
                    false
                }
            }

            if (toolInstalled) {
                val androidId: String = Settings.Secure.getString(
                    LauncherApplication.getInstance().contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                if (!TextUtils.isEmpty(androidId)) {
                    var s = ""
                    try {
                        val instance = MessageDigest.getInstance("MD5")
                        instance.update(androidId.toByteArray(Charset.forName("UTF8")))
                        val digest = instance.digest()
                        val sb = StringBuilder()
                        // Each digest byte is masked to 0..255 and written as two lowercase hex
                        // digits, with a zero pad below 16: byte -1 becomes 255, giving "ff", and
                        // byte 10 gives "0a". The 16-byte MD5 yields 32 characters, which are
                        // uppercased below.
                        for (b in digest) {
                            val value = b.toInt() and 255
                            if (value < 16) {
                                sb.append("0")
                            }
                            sb.append(Integer.toHexString(value))
                        }
                        s = sb.toString()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                    val upperCase = s.uppercase()
                    // AdMob test mode is switched on only in this branch, together with the added
                    // test device.
                    admobBuilder.enabled = true
                    admobBuilder.testDevices.addAll(arrayOf(upperCase).toList())
                }
            }

            val configuration = AdmobConfig(admobBuilder)
            // The order of the adapters list is the order every load and show loop tries them, so
            // for each slot unit AdMob is checked before AppLovin.
            adapters += AdMobMediationAdapter(
                configuration
            )

            adapters += ApplovinAdapter(
                AdConfig(AdConfig.Builder())
            )

            val builder = ADOption.Builder()

            builder.adapters = adapters

            // The built option has enabled = false. That value is copied into ApiClient.logEnabled below.
            builder.enabled = false

            builder.fallbackHandler = CollectionUtils()

            builder.defaultCallback = AdConfigLoader()

            // Both callbacks receive fetchSlotsConfig further down: onlineCallback with a
            // SlotsCallback flagged true, defaultCallback with one flagged false.
            builder.onlineCallback = SdkOptionSlotsLoader()

            builder.timeoutPolicy = AdEventLogger()

            builder.executor = ExecutorHelper.getCommonExecutor()

            val option = ADOption(builder)

            val adManager = ADManager.getInstance()
            if (adManager != null) {
                val appContext = LauncherApplication.getInstance()
                val optionAdapters = option.adapters
                // Only logs; configuration carries on after it.
                if (optionAdapters == null || optionAdapters.size < 1) {
                    ApiClient.log("init failed ,Context or ADOption is null")
                }
                ApiClient.logEnabled = option.enabled
                adManager.config = option
                adManager.context = appContext.applicationContext
                if (adManager.context != null) {
                    for (adapter in option.adapters!!) {
                        // Each adapter gets the timeout policy here, and the start loop below sets
                        // it again right before initialize().
                        adapter.onWidgetChanged(option.timeoutPolicy)
                    }
                    var executor = option.executor
                    // The fallback pool is built only when no executor was supplied, which here
                    // means ExecutorHelper returned null. It runs up to 20 threads that time out
                    // after 30 s idle, core thread included. It queues up to 2048 tasks, and when
                    // the queue is full the oldest queued task is dropped to admit the new one.
                    if (executor == null) {
                        val pool = ThreadPoolExecutor(
                            1,
                            20,
                            30L,
                            TimeUnit.SECONDS,
                            LinkedBlockingQueue<Runnable>(2048),
                            AdThreadFactory.INSTANCE,
                            ThreadPoolExecutor.DiscardOldestPolicy()
                        )
                        executor = pool
                        pool.allowCoreThreadTimeOut(true)
                    }
                    adManager.executor = executor
                    val managerConfig = adManager.config
                    if (managerConfig != null) {
                        val fetcher = managerConfig.onlineCallback
                        if (fetcher == null) {
                            ApiClient.log("fetcher is null")
                        }
                        // The online fetcher is asked before the default one, and each is handed a
                        // SlotsCallback bound to adManager.
                        fetcher?.fetchSlotsConfig(SlotsCallback(true, adManager))
                        val callback = adManager.config!!.defaultCallback
                        if (callback == null) {
                            ApiClient.log("fetcher is null")
                        }
                        callback?.fetchSlotsConfig(SlotsCallback(false, adManager))
                    }
                    // All four loaders share the manager's slotManager and config. Below,
                    // serviceClient serves interstitials and slot units, eventTracker serves
                    // native ads and readiness checks, and loader serves rewards; reporter also
                    // gets the context.
                    adManager.serviceClient = SlotAdLoader(adManager.slotManager, adManager.config!!)
                    adManager.eventTracker = NativeAdManager(adManager.slotManager, adManager.config!!)
                    adManager.loader = RewardAdLoader(adManager.slotManager, adManager.config!!)
                    adManager.reporter =
                        AppOpenLoader(adManager.slotManager, adManager.config!!, adManager.context!!)
                }
            }
            // Set even when getInstance() was null or the context was null, so a later call does
            // not retry configuration.
            sdkInitialized = true
        }

        // adLoadStarted is set only after every adapter's initialize() returns. A throw is
        // logged, and the next call retries only the adapters that have not started.
        if (!adLoadStarted) {
            try {
                // A null instance skips the start and leaves adLoadStarted false. An unset config
                // or adapter list makes the !! throw; the outer catch logs it, and the next call
                // tries again.
                ADManager.getInstance()?.run {
                    var allStarted = true
                    for (adapter in config!!.adapters!!) {
                        if (adapter in startedAdapters) continue
                        try {
                            adapter.onWidgetChanged(config!!.timeoutPolicy)
                            adapter.initialize(context, adapter.config, InitCallback(adapter))
                            startedAdapters += adapter
                        } catch (e: Throwable) {
                            allStarted = false
                            e.printStackTrace()
                        }
                    }
                    adLoadStarted = allStarted
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return ADManager.getInstance()
    }


    /**
     * Returns the ad of the first slot unit that has an adapter supporting its source and
     * reporting its unit available. With units [A, B] and adapters [AdMob, AppLovin], A is tried
     * against AdMob and then AppLovin before B is considered. Returns null when there are no
     * slots, fallback is active, or the slot is missing or empty.
     */
    fun getSlotAd(slotId: String): ValueHolder<*>? {
        ensureSdk()?.eventTracker?.run {
            val slots = slotManager
            // A true result from tryFallback() makes this method return null without looking at
            // the slot.
            if (slots != null && slots.hasAnySlots() && !config.tryFallback()) {
                val slot = slots.getSlot(slotId)
                if (slot != null && !slot.slotUnits.isNullOrEmpty()) {
                    for (slotUnit in slot.slotUnits!!) {
                        config.adapters!!.forEach { adapter ->
                            if (adapter.isSupported(slotUnit.adSource) && adapter.isAvailable(slotUnit.unitId)) {
                                return adapter.getAd(slotUnit.unitId)
                            }
                        }

                    }
                }
            }
        }
        return null
    }

    /**
     * Yields null, not false, when the SDK or its eventTracker is unavailable.
     */
    fun isSlotReady(slotId: String): Boolean? {
        return ensureSdk()?.eventTracker?.hasLoadedAd(slotId)
    }

    /**
     * Asks serviceClient to load the interstitial for slotId with no listener.
     */
    fun showSlotAd(context: Context, slotId: String) {
        if (!isPremium()) {
            ensureSdk()?.serviceClient?.loadInterstitialAd(context, slotId, null)
        }
    }

    /**
     * Premium users get onAdFailedToLoad at once instead of a load request, so the listener still
     * hears an outcome.
     */
    fun loadSlotAd(context: Context, slotId: String, listenerAdapter: AdListenerAdapter) {
        if (isPremium()) {
            listenerAdapter.onAdFailedToLoad(slotId)
        } else {
            ensureSdk()?.serviceClient?.loadInterstitialAd(context, slotId, listenerAdapter)
        }
    }

    /**
     * Requests the native ad for slotId at the given placement, with no listener.
     */
    fun showPlacementAd(context: Context, slotId: String, adPlacement: String) {
        if (!isPremium()) {
            ensureSdk()?.eventTracker?.loadNativeAd(context, slotId, null, adPlacement)
        }
    }

    fun loadPlacementAd(
        context: Context,
        slotId: String,
        adPlacement: String,
        listenerAdapter: AdListenerAdapter
    ) {
        // Premium users get onAdFailedToLoad at once, as in loadSlotAd.
        if (isPremium()) {
            listenerAdapter.onAdFailedToLoad(slotId)
        } else {
            ensureSdk()?.eventTracker?.loadNativeAd(context, slotId, listenerAdapter, adPlacement)
        }
    }

    /**
     * No premium check; this requests the unlock reward with no listener, while showBannerAd
     * passes one through.
     */
    fun showBanner(context: Context) {
        ensureSdk()?.loader?.loadUnlockReward(context, null)
    }

    fun showBannerAd(context: Context, onSdkStateListener: RewardAdListener?) {
        ensureSdk()?.loader?.loadUnlockReward(context, onSdkStateListener)
    }

    fun showSlotUnit(context: Context, slotId: String) {
        if (!isPremium()) {
            // Also skipped when ActivityTracker.isLauncherActivity(null) returns true.
            if (!ActivityTracker.isLauncherActivity(null)) {
                ensureSdk()?.showSlotUnit(context, slotId)
            }
        }
    }

    fun showRewardedAd(context: Context?, unitId: String) {
        // Once the stored sng_rwd_show flag is set, later calls skip the event. The flag is
        // written after the first attempt even if Singular was not initialized or logging threw.
        if (AnalyticsConfig.enabled && !Store.getBoolean("sng_rwd_show", false)) {
            try {
                if (Singular.isInitialized()) {
                    if (!Utils.isEmptyOrNull("sng_rwd_show")) {
                        Singular.instance.logEvent("sng_rwd_show", null)
                    }
                }
            } catch (e: RuntimeException) {
                Singular.reportException(e)
            }
            Store.putBoolean("sng_rwd_show", true)
        }

        ensureSdk()?.run {

            loader?.run {
                val slots = slotManager
                if (slots == null || !slots.hasAnySlots()) {
                    return
                }
                config.tryFallback()

                // unitId is looked up as a slot id; the loop shows the first ready unit and
                // returns, and shows nothing if no adapter is ready.
                val slot = slots.getSlot(unitId)
                if (slot?.slotUnits == null || slot.slotUnits!!.isEmpty()) {
                    return
                }
                for (slotUnit in slot.slotUnits!!) {
                    for (adapter in config.adapters!!) {
                        if (adapter.isSupported(slotUnit.adSource) && adapter.isReady(slotUnit.unitId)) {
                            adapter.show(context, slotUnit.unitId)
                            return
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun showLeftTopAd(context: Context, slotId: String) {
        showPlacementAd(context, slotId, "left_top")
    }

    /**
     * Unlike getSlotAd, readiness here is tested with isWidgetSelected, and the unit is shown with
     * showAd. It stops early when there are no slots, fallback is active, or the slot has no
     * units.
     */
    private fun ADManager.showSlotUnit(context: Context, slotId: String) {
        val loadSlotsAds = serviceClient
        loadSlotsAds?.run {

            val slots = slotManager
            if (slots == null || !slots.hasAnySlots() || config.tryFallback()) {
                return
            }

            val slot = slots.getSlot(slotId)
            if (slot?.slotUnits == null || slot.slotUnits!!.size <= 0) {
                return
            }

            for (unit in slot.slotUnits!!) {
                for (adapter in config.adapters!!) {
                    if (adapter.isSupported(unit.adSource) && adapter.isWidgetSelected(unit.unitId)) {
                        adapter.showAd(context, unit.unitId)
                        return
                    }
                }
            }
        }
    }

    fun showToast(unitId: String) {
        // Shows a short toast of a fixed string resource through the application context; any
        // exception from creating or showing it is ignored.
        try {
            Toast.makeText(
                LauncherApplication.getInstance(),
                2132017642,
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
        }
    }

}
