/*
 * Runs the splash progress bar on the main looper. After start(), a runnable posted about every 10
 * ms adds the measured real time, scaled by speedMultiplier, to progressMillis and calls onTick
 * until durationMillis is reached, then calls onFinish and stops. The multiplier jumps from 1 to 8
 * once isTimeUp() holds, which happens when AppOpenAdListener reports the ad or maxWaitMillis
 * passes. durationMillis should be set before start(), because a zero value finishes at once.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.splash.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel : ViewModel() {
    var durationMillis: Long = 0
    var maxWaitMillis: Long = 0
    var progressMillis: Long = 0
    var speedMultiplier: Int = 1
    var stopped: Boolean = false

    var callback: ProgressCallback? = null

    private var lastTickMillis: Long = 0L
    private var elapsedMillis: Long = 0L
    var adFinished = false

    /**
     * For example, with maxWaitMillis 5000 and no ad result, this turns true after more than 5000
     * ms of ticking.
     */
    fun isTimeUp(): Boolean = adFinished || elapsedMillis > maxWaitMillis

    interface ProgressCallback {
        fun onTick()
        fun onStart()
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())

    val TICK_INTERVAL = 10L

    private val tickRunnable = object : Runnable {
        override fun run() {
            if (stopped) return
            val now = SystemClock.elapsedRealtime()
            // The delta comes from the clock rather than TICK_INTERVAL, so late posts still
            // advance progress by the real time that passed.
            val delta = now - lastTickMillis
            lastTickMillis = now
            elapsedMillis += delta

            if (isTimeUp()) {
                speedMultiplier = 8
            }

            // For example, a 10 ms delta at multiplier 8 adds 80 ms, so 2000 ms of remaining bar
            // takes about 250 ms of real time.
            progressMillis += delta * speedMultiplier
            callback?.onTick()

            if (progressMillis < durationMillis) {
                handler.postDelayed(this, TICK_INTERVAL)
            } else {
                // onTick may have called stop(), so this check keeps onFinish from firing after a
                // stop.
                if (!stopped) {
                    callback?.onFinish()
                    stop()
                }
            }
        }
    }

    fun start() {
        // The fetch starts only when no main activity is tracked. isRemoteFetching blocks a second
        // concurrent fetch and is cleared on completion, while remoteFetched records only success.
        if (!ActivityTracker.hasMainActivity()) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val configSettings = FirebaseRemoteConfigSettings.Builder().build()
                    RemoteConfigRepository.remoteConfig.setConfigSettingsAsync(configSettings)
                    if (!RemoteConfigRepository.remoteFetched && !RemoteConfigRepository.isRemoteFetching) {
                        try {
                            // 标记正在拉取，避免重复发起
                            RemoteConfigRepository.isRemoteFetching = true
                            SystemClock.elapsedRealtime()
                            RemoteConfigRepository.remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                                RemoteConfigRepository.remoteFetched = task.isSuccessful
                                RemoteConfigRepository.isRemoteFetching = false
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // The fetch above is launched before this early return, so it runs even when the splash
        // finishes immediately.
        if (durationMillis <= 0 || isTimeUp()) {
            if (!stopped) {
                callback?.onFinish()
                stop()
            }
            return
        }
        // The counters are reset, so a repeated start() begins from zero at multiplier 1.
        lastTickMillis = SystemClock.elapsedRealtime()
        elapsedMillis = 0L
        progressMillis = 0L
        speedMultiplier = 1
        stopped = false
        callback?.onStart()
        handler.postDelayed(tickRunnable, TICK_INTERVAL)
    }

    fun stop() {
        if (stopped) return
        stopped = true
        // Passing null removes every pending post on this handler, including the queued tick.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCleared() {
        super.onCleared()
        // This keeps the queued tick from running after the ViewModel is cleared.
        stop()
    }

    fun showAppOpenAd(activity: SplashActivity) {
        val listener = AppOpenAdListener(
            viewModel = this@SplashViewModel, activity = activity
        )
        // Premium users go through the failure path, which marks the ad finished so the bar speeds
        // to its end.
        if (isPremium()) {
            listener.onAdFailedToLoad("Appopen")
        } else {
            val loader = AdManager.mediationSdk?.reporter ?: run { listener.onAdFailedToLoad("Appopen"); return }
            ApiClient.log("sdk loadAppOpenAd Appopen")
            val slots = loader.slotStore
            // The app-open loader keeps no loading state of its own to wait for.
            if (slots != null && slots.hasAnySlots()) {
                val slot = slots.getSlot("Appopen")
                if (slot?.slotUnits != null) {
                    val slotUnits = slot.slotUnits!!
                    if (slotUnits.isNotEmpty()) {
                        // The listener receives the load result; the level passed in is what
                        // findNextReqLevel returns for -1.
                        loader.loadSlot(slot, slots.findNextReqLevel(slot, -1), listener)
                        return
                    }
                }
                // A missing slot, null units or empty units all end here as a failure.
                ApiClient.log("sdk slotUnit is null")
                listener.onAdFailedToLoad("Appopen")
            } else {
                ApiClient.log("sdk mSlots null")
                listener.onAdFailedToLoad("Appopen")
            }
        }
    }
}
