/*
 * Loads a native ad for a slot through AdManager and shows it in a caller's FrameLayout, hiding
 * that container for premium users. loadAd stores the layout, button text, placement and autoShow
 * flag and holds the container only weakly; the shared adListener does the rest. On a load it
 * swaps out the previous ad, publishes the state to both observers, renders after a short delay
 * and may show the placement. On a failure it reloads with the same settings until the retry
 * limit, then hides the container and reports the failure.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import app.ads.event.AdListenerAdapter
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.MutableLiveData
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.ads2.AdConfig
import app.ads2.ValueHolder

class DialogNativeAd {
    
    /**
     * The ad currently held; destroyAd resets it before a new one replaces it, so at most one is
     * kept.
     */
    private var nativeAd: ValueHolder<*>? = null
    /**
     * Weak so a pending load does not keep the view alive; callbacks return early once the
     * container is gone.
     */
    private var weakReference: WeakReference<FrameLayout>? = null
    private var autoShow = true
    /**
     * Counts failures over this instance's lifetime: getAndIncrement returns 0, 1 and 2 on the
     * first three failures, which retry, and 3 on the fourth, which gives up.
     */
    private val retryCount = AtomicInteger(0)
    /**
     * Every state change sets this LiveData and emits the same pair on mutableFlow; the flow has
     * no replay, so collectors that subscribe later miss earlier pairs.
     */
    private val mutableData = MutableLiveData<Pair<Boolean, Boolean>>()
    val nativeAdState = mutableData // first: an ad is available, second: loading failed
    private val mutableFlow = MutableSharedFlow<Pair<Boolean, Boolean>>()
    val stateFlow = mutableFlow // first: an ad is available, second: loading failed
    private var adStyle = 2131623985 // layout resource of the ad view
    private var buttonText: String = "GO"
    private var adPlacement: String = "left_top"

    fun loadAd(
        slotId: String, container: FrameLayout,
        adLayoutResId: Int, autoShow: Boolean = true, btnText: String,
        adPlacement: String
    ) {
        // Premium users get no load: any held ad is released and the container is cleared and
        // hidden.
        if (isPremium()) {
            runCatching { container.removeAllViews() }
            destroyAd()
            container.visibility = View.GONE
            return
        }

        // Stored so that adListener and the retry in onAdFailedToLoad reuse the same settings.
        this@DialogNativeAd.buttonText = btnText
        this.adStyle = adLayoutResId
        this.adPlacement = adPlacement
        this.autoShow = autoShow
        // Without a tracked activity, nothing is loaded and the previous container reference stays
        // in place.
        val activity = ActivityTracker.getFirstActivity() ?: return
        weakReference = WeakReference(container)
        AdManager.loadPlacementAd(activity, slotId, adPlacement, WeakAdListener(adListener))
    }

    private val adListener = object: AdListenerAdapter() {
        override fun onAdLoaded(unitId: String) {
            val container = weakReference?.get() ?: return
            // A null result from isSlotReady counts as not ready, so only true continues.
            if (AdManager.isSlotReady(unitId) == true) {
                val ad = AdManager.getSlotAd(unitId)
                try {
                    // Old views and the old ad are cleared before the new ad is stored.
                    container.removeAllViews()
                    destroyAd()
                    this@DialogNativeAd.nativeAd = ad
                    AppCoroutineScope.launch {
                        // The first value is whether an ad came back; a ready slot that returns a
                        // null ad publishes (false, false) and renders nothing.
                        mutableData.value = Pair(ad != null, false)
                        mutableFlow.emit(Pair(ad != null, false))
                        delay(100L)
                        ad?.also { valueHolder ->
                            val builder1 = AdConfig.AdConfigBuilder2(adStyle)
                            builder1.type = "admob"
                            builder1.maxLevel = 2131428278
                            builder1.minLevel = 2131427421 // R.id.ad_button
                            builder1.timeout = 2131427426
                            builder1.width = 2131427431
                            builder1.height = 2131427424
                            val mediaView = AdConfig(builder1)

                            val builder2 = AdConfig.AdConfigBuilder2(adStyle)
                            builder2.type = "applovin"
                            builder2.maxLevel = 2131428278
                            builder2.minLevel = 2131427421 // R.id.ad_button
                            builder2.timeout = 2131427426
                            builder2.width = 2131427431
                            builder2.height = 2131427424
                            val mediaView2 = AdConfig(builder2)

                            val list = ArrayList<AdConfig>()
                            list.add(mediaView)
                            list.add(mediaView2)

                            // Rendering is skipped when there is no tracker, but the container is
                            // still made visible below.
                            AdManager.getEventTracker()?.eventTracker?.also {
                                it.showNativeAd(container.context, valueHolder, container, list)
                            }
                            // A missing button throws through !! and is caught, leaving the
                            // layout's own button text.
                            try {
                                // R.id.ad_button
                                container.findViewById<AppCompatButton>(2131427421)!!.also { it.text = this@DialogNativeAd.buttonText }
                            } catch (_: Exception) {}
                            container.visibility = View.VISIBLE
                        }
                    }
                } catch (ex: Exception) {
                    destroyAd()
                    this@DialogNativeAd.nativeAd = null
                    AppCoroutineScope.launch {
                        mutableData.value = Pair(false, true)
                        mutableFlow.emit(Pair(false, true))
                    }
                }
                // Runs after either branch of the try, so a placement can be shown even when setup
                // failed.
                if (autoShow) {
                    ActivityTracker.getFirstActivity()?.also { AdManager.showPlacementAd(it, unitId, adPlacement) }
                }
            }
        }

        override fun onAdFailedToLoad(unitId: String) {
            // Once the container is gone, the failure is neither retried nor reported.
            val container = weakReference?.get() ?: return
            // retry a few times before reporting the failure
            if (retryCount.getAndIncrement() < 3) {
                // The reported unitId is passed as the slot id, and loadAd checks premium status
                // again.
                loadAd(unitId, container, adStyle, autoShow, buttonText, adPlacement)
            } else {
                // After the retries run out, the container is hidden and (false, true) is
                // published.
                AppCoroutineScope.launch {
                    container.visibility = View.GONE
                    mutableData.value = Pair(false, true)
                    mutableFlow.emit(Pair(false, true))
                }
            }
        }
    }

    /**
     * With no ad held, this only clears an already null reference.
     */
    fun destroyAd() {
        nativeAd?.reset()
        nativeAd = null
    }
}
