/*
 * Adapts three untyped values and an int to four callback interfaces, so one object can be handed
 * to whichever of them a caller needs. Each callback casts target, ad and holder to the types it
 * expects and passes them on. The fields are read-only and set once in the constructor. Only
 * onPaidEvent reads type, choosing interstitial or rewarded revenue logging; the other three
 * callbacks ignore it. A value of the wrong type makes the cast throw ClassCastException when the
 * callback runs.
 */
package com.applovin.impl.mediation.debugger.ui.a

import android.app.Activity
import android.os.Bundle
import app.ads4.AdCache
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import debugger.DebuggerAdInfo
import debugger.DebuggerAdUnit
import rewarded.AppOpenAdLoader
import mediation.MediationDebuggerController
import observer.ActivityObserver

class j_2(
    val target: Any?,
    val ad: Any?,
    val holder: Any?,
    val type: Int
) : com.applovin.impl.sdk.utils.b_2.a_2, ActivityObserver.ActivityCallback, Continuation<Any?, Any?>, OnPaidEventListener {

    /**
     * Gives the unit and info to the controller's action handler first, then records the unit with
     * the tracker using 1. Returns null as the result.
     */
    override fun execute(): Any? {
        val controller = target as MediationDebuggerController
        val adUnit = ad as DebuggerAdUnit
        val adInfo = holder as DebuggerAdInfo
        controller.actionHandler.handle(adUnit, adInfo)
        controller.tracker.track(adUnit, 1)
        return null
    }

    override fun onPaidEvent(value: AdValue) {
        // Type 3 logs interstitial revenue. Every other value, not one specific code, takes the
        // rewarded branch.
        when (type) {
            3 -> {
                val slotUnitId = target as String
                val interstitialAd = ad as InterstitialAd
                val adCache = holder as AdCache
                // The !! throws if the cache has no callback, while the rewarded branch below uses
                // ?. and logs nothing when its tracker is null.
                adCache.callback!!.logEvent(slotUnitId, "ad_revenue", Bundle().apply {
                    putString("AD_PLATFORM", "AdMob")
                    putString("CURRENCY_CODE", value.currencyCode)
                    // Converts micros to currency units: 2500000 micros becomes 2.5.
                    putDouble("REVENUE", value.valueMicros / 1000000.0)
                    putString("UNIT_ID", slotUnitId)
                    putString("NETWORK_NAME", interstitialAd.responseInfo.mediationAdapterClassName)
                    putString("AD_TYPE", "INTERSTITIAL")
                })
            }
            else -> {
                val slotUnitId = target as String
                val rewardedAd = ad as RewardedAd
                val loader = holder as AppOpenAdLoader
                loader.analyticsTracker?.logEvent(slotUnitId, "ad_revenue", Bundle().apply {
                    putString("AD_PLATFORM", "AdMob")
                    putString("CURRENCY_CODE", value.currencyCode)
                    putDouble("REVENUE", value.valueMicros / 1000000.0)
                    putString("UNIT_ID", slotUnitId)
                    putString("NETWORK_NAME", rewardedAd.responseInfo.mediationAdapterClassName)
                    putString("AD_TYPE", "REWARD")
                })
            }
        }
    }

    override fun onActivityCreated(activity: Activity) {
        c_2.c(target as com.applovin.impl.mediation.debugger.b.a.a_2, ad as com.applovin.impl.mediation.debugger.ui.d.a_2, holder as com.applovin.impl.sdk.n_2, activity as MaxDebuggerAdUnitDetailActivity)
    }

    override fun then(task: Task<Any?>): Any? {
        return FirebaseRemoteConfig.g(target as FirebaseRemoteConfig, ad as Task<*>, holder as Task<*>, task)
    }
}
