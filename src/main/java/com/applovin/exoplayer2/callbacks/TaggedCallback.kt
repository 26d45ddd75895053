/*
 * Holds two untyped values and an integer kind and serves as the listener for several ad, consent,
 * task and player interfaces, casting the values to whatever each callback needs. An ad-card click
 * sets a shared flag and is passed on to a child view. Loaded AdMob native ads go into the
 * loader's cache of lists keyed by ad unit id, with a paid-event listener attached first. Revenue
 * callbacks log "ad_revenue" through an interstitial or rewarded manager chosen by kind, and the
 * remaining methods hand their inputs to static helpers.
 */
package com.applovin.exoplayer2.callbacks

import admob.AdMobNativeLoader
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.ui.binding.AdCardItemBinding
import com.applovin.exoplayer2.callbacks.a_2
import com.applovin.exoplayer2.callbacks.b_2
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.m_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.welrovan.themes.wallpapers.ai.icons.common.ad.ConsentDismissListener
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import app.ads5.InterstitialCache
import kotlin.jvm.internal.Ref
import app.ads.rewarded.ApplovinRewardedManager
import java.util.ArrayList
import java.util.Date

class TaggedCallback(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : p_2.a_2<Any?>, p_2.b_2<Any?>, y1.a_2.a_3<Any?>,
    Continuation<Any?, Any?>, AdViewLayout.OnAdClickListener, ConsentInformation.OnConsentInfoUpdateSuccessListener,
    NativeAd.OnNativeAdLoadedListener, MaxAdRevenueListener {

    /**
     * The flag is set before the children are checked, so it is true even when adLayout is empty.
     */
    override fun onAdClick() {
        val callback = first as Ref.BooleanRef
        val binding = second as AdCardItemBinding
        callback.element = true
        val cnt = binding.adLayout.childCount
        if (cnt <= 0) return
        // Forward the click to the first child that handles it.
        for (x in 0 until cnt) {
            val child: View? = binding.adLayout.getChildAt(x)
            if (child != null && child.performClick()) break
        }
    }

    /**
     * Kind 9 logs through InterstitialCache's listener; every other kind logs through
     * ApplovinRewardedManager's adFactory, and either !! throws if that receiver is unset.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        when (kind) {
            9 -> {
                // Cast as nullable, yet the id!! at the logEvent call throws when first is null.
                val id = first as String?
                val managerLayout = second as InterstitialCache
                val params = Bundle()
                params.putString("AD_PLATFORM", "AppLovin")
                params.putString("CURRENCY_CODE", "USD")
                params.putDouble("REVENUE", ad.getRevenue())
                params.putString("UNIT_ID", id)
                params.putString("NETWORK_NAME", ad.getNetworkName())
                params.putString("AD_TYPE", ad.getFormat().getLabel())
                managerLayout.listener!!.logEvent(
                    id!!,
                    "ad_revenue",
                    params
                )
            }

            else -> {
                val id = first as String
                val managerLayout = second as ApplovinRewardedManager
                val params = Bundle()
                params.putString("AD_PLATFORM", "AppLovin")
                params.putString("CURRENCY_CODE", "USD")
                params.putDouble("REVENUE", ad.getRevenue())
                params.putString("UNIT_ID", id)
                params.putString("NETWORK_NAME", ad.getNetworkName())
                params.putString("AD_TYPE", ad.getFormat().getLabel())
                managerLayout.adFactory!!.logEvent(
                    id,
                    "ad_revenue",
                    params
                )
            }
        }
    }

    /**
     * The UMP library shows the form only when consent is required; callback is wrapped in
     * ConsentDismissListener to run after the form.
     */
    override fun onConsentInfoUpdateSuccess() {
        val act = first as Activity
        val callback = second as kotlin.jvm.functions.Function0<Unit>
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            act, ConsentDismissListener(callback)
        )
    }

    /**
     * The per-unit list is created on the first ad for that unit, which is why the !! before add
     * cannot fail; later ads are appended in load order.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val loader = first as AdMobNativeLoader
        val adUnitId = second as String

        if (loader.loadedAds[adUnitId] == null) {
            loader.loadedAds[adUnitId] = ArrayList()
        }
        // The paid-event listener is attached before the ad enters the cache, so it is in place by
        // the time a reader takes the ad out.
        nativeAd.setOnPaidEventListener(
            TaggedListener(
                adUnitId,
                nativeAd, loader, 4
            )
        )
        loader.loadedAds[adUnitId]!!.add(nativeAd)
        ApiClient.log("admob put $adUnitId into cache ")
    }

    /**
     * Passes second, possibly null, to res.c.G and returns its result unchanged.
     */
    override fun execute(): Any? {
        val res = first as w1.e_2
        val item = second as r1.k_2?
        return res.c.G(item)
    }

    /**
     * Hands the finished task, with first as the handler and second as a Date, to
     * ConfigFetchHandler.d and returns its result as the continuation's value.
     */
    override fun then(task: Task<Any?>): Any? {
        return ConfigFetchHandler.d(
            first as ConfigFetchHandler?,
            second as Date?, task
        )
    }

    /**
     * Kind 0 passes second as an.a_2 to a_2.v, kind 2 passes it as com.applovin.exoplayer2.g.a_2
     * to a_2.d0, and any other kind, 1 included, passes it as an Exception to a_2.y.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                a_2.v(
                    first as b_2.a_2?,
                    second as an.a_2?, o as b_2?
                )
            }

            2 -> {
                a_2.d0(
                    first as b_2.a_2?,
                    second as com.applovin.exoplayer2.g.a_2?, o as b_2?
                )
            }

            else -> {
                a_2.y(
                    first as b_2.a_2?,
                    second as Exception?, o as b_2?
                )
            }
        }
    }

    /**
     * Ignores kind, and unlike the one-argument invoke it casts first to a_2 rather than b_2.a_2.
     */
    override fun invoke(o: Any?, details: m_2) {
        a_2.N(
            first as a_2?,
            second as an?, o as b_2?, details
        )
    }


}
