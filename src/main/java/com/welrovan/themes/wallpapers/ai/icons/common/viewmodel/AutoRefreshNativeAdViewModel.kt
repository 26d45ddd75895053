/*
 * Loads a native ad into a FrameLayout supplied by the caller through AdManager, renders it, and
 * sets adShown to true after a fixed delay. loadAd records the style, button text and placement,
 * then requests the slot. The shared adListener either renders the slot's ValueHolder, or retries
 * up to maxRetries and then hides the container. The current holder, a weak container reference
 * and the refresh job are shared across calls. loadStateData reports the result, and
 * resetLoadState clears it together with the retry count.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.viewmodel

import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.ads.event.AdListenerAdapter
import app.ads2.AdConfig
import app.ads2.ValueHolder

import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.ad.WeakAdListener
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoRefreshNativeAdViewModel : ViewModel() {

    /**
     * Holds the ad now on screen; destroyCurrentAd resets it before a new holder replaces it.
     */
    private var adInstance: ValueHolder<*>? = null
    /**
     * This is weak so that the view model, which outlives its views, does not keep the container
     * alive; the callbacks return early once it has been collected.
     */
    private var adContainer: WeakReference<FrameLayout>? = null
    private var refreshJob: Job? = null

    // 最大重试次数
    private val maxRetries = 3

    // 定时更新间隔（毫秒）
    private val refreshDelayMillis = TimeUnit.SECONDS.toMillis(30)
    /**
     * Set to true once refreshDelayMillis (30 000 ms) has passed after an ad is rendered; nothing
     * in this class sets it back.
     */
    val adShown = MutableLiveData<Boolean>()

    // 记录当前重试次数
    private val retryCount = AtomicInteger(0)

    // 广告加载状态
    private val _loadState = MutableLiveData<Pair<Boolean, Boolean>?>()
    /**
     * first is true when a holder was installed and second is true on a terminal failure; null
     * means no result since the last resetLoadState.
     */
    val loadStateData = _loadState

    /**
     * These hold the values from the last loadAd call; onAdFailedToLoad reuses them so that a
     * retry renders with the same look.
     */
    private var styleRes = 2131623985
    private var buttonText = "GO"
    private var adPlacement = "left_top"

    /**
     * Errors from removeAllViews are swallowed so the ad reset and the hiding still run;
     * adInstance stays referenced after its reset.
     */
    fun removeAdViews(adContainer: FrameLayout) {
        runCatching {
            adContainer.removeAllViews()
        }
        destroyCurrentAd()
        adContainer.isVisible = false
    }

    fun loadAd(
        slotId: String,
        adContainer: FrameLayout,
        styleRes: Int,
        btnText: String = "GO",
        adPlacement: String = "left_top"
    ) {
        // Premium users get the container emptied and hidden instead of an ad request.
        if (isPremium()) {
            removeAdViews(adContainer)
            return
        }
        // These are stored before the activity check, so they change even when no request is made.
        this.buttonText = btnText
        this.styleRes = styleRes
        this.adPlacement = adPlacement
        // 获取第一个 activity
        val activity = ActivityTracker.getFirstActivity()
        if (activity == null) {
            return
        }
        // Only the container from the latest call is kept, and callbacks for earlier requests
        // render into it.
        this.adContainer = WeakReference(adContainer)
        val adListener = WeakAdListener(adListener)
        val adManager = AdManager
        adManager.loadPlacementAd(activity, slotId, adPlacement, adListener)
    }

    // 广告加载结果的回调
    private val adListener = object : AdListenerAdapter() {

        override fun onAdLoaded(unitId: String) {
            val adContainer = adContainer?.get() ?: return
            val adManager = AdManager
            // Only a slot that AdManager reports as ready is shown; false and null both stop here.
            if (adManager.isSlotReady(unitId) != true) {
                return
            }
            val valueHolder = adManager.getSlotAd(unitId)
            try {
                // The old views and the old holder are cleared before adInstance is overwritten;
                // in the reverse order the previous holder would never be reset.
                adContainer.removeAllViews()
                destroyCurrentAd()
                this@AutoRefreshNativeAdViewModel.adInstance = valueHolder
                _loadState.value = Pair(adInstance != null, false)
                adInstance?.let {
                    // The two configs differ only in type and are passed together to showNativeAd.
                    val configAdmob = AdConfig(AdConfig.AdConfigBuilder2(styleRes).apply {
                        type = "admob"
                        maxLevel = 2131428278
                        minLevel = 2131427421
                        timeout = 2131427426
                        width = 2131427431
                        height = 2131427424
                    })
                    val configApplovin = AdConfig(AdConfig.AdConfigBuilder2(styleRes).apply {
                        type = "applovin"
                        maxLevel = 2131428278
                        minLevel = 2131427421
                        timeout = 2131427426
                        width = 2131427431
                        height = 2131427424
                    })
                    val configs: ArrayList<AdConfig> = arrayListOf()
                    configs.add(configAdmob)
                    configs.add(configApplovin)
                    adManager.ensureSdk()?.eventTracker?.showNativeAd(
                        adContainer.context, it, container = adContainer, adConfigs = configs
                    )
                    // A missing view, or one of another type, throws here and is ignored, so the
                    // ad still shows with the layout's own text.
                    try {
                        adContainer.findViewById<AppCompatButton>(2131427421).apply {
                            text = buttonText
                        }
                    } catch (e: Exception) {
                    }
                    adContainer.isVisible = true
                    // 启动定时刷新任务
                    refreshJob?.let { job ->
                        if (job.isActive) {
                            job.cancel()
                        }
                    }
                    // viewModelScope runs on the main thread, so adShown.value can be set
                    // directly.
                    refreshJob = viewModelScope.launch {
                        delay(refreshDelayMillis)
                        adShown.value = true
                    }
                }
            } catch (e: Exception) {
                // Any rendering failure resets the holder, reports Pair(false, true) and hides the
                // container.
                destroyCurrentAd()
                adInstance = null
                _loadState.value = Pair(false, true)
                adContainer.isVisible = false
            }
            // This runs whether rendering succeeded or failed.
            val activity = ActivityTracker.getFirstActivity()
            if (activity != null) {
                adManager.showPlacementAd(activity, unitId, adPlacement)
            }
        }

        override fun onAdFailedToLoad(unitId: String) {
            val adContainer = adContainer?.get() ?: return
            // 处理广告加载失败
            val retry = retryCount.getAndIncrement()
            if (retry < maxRetries) {
                // The failed unitId is passed back in as the slot id.
                loadAd(unitId, adContainer, styleRes, buttonText, adPlacement)
            } else {
                adContainer.isVisible = false
                _loadState.value = Pair(false, true)
            }
        }
    }

    /** Stops the pending auto-refresh, e.g. once the user has clicked the ad. */
    fun cancelLoadAd() {
        // The job may already be finished, in which case cancel has no effect.
        refreshJob?.cancel()
        refreshJob = null
    }

    // 重置加载状态
    fun resetLoadState() {
        _loadState.value = null
        retryCount.set(0)
    }

    override fun onCleared() {
        // Stops a pending timer and resets the holder so the ad is not left alive after the view
        // model ends.
        refreshJob?.let { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
        refreshJob = null
        destroyCurrentAd()
        super.onCleared()
    }

    fun destroyCurrentAd() {
        adInstance?.reset()
    }
}
