/*
 * Robolectric tests of AdManager with its SDK configured through TestBackend. A Recorder listener
 * logs load results as strings, and analyticsEvents supplies the logged event strings. Those
 * strings show which unit loaded, how many requests were made and whether revenue was logged. The
 * first test loads an interstitial as a free user, then checks that a premium user's slot and
 * placement loads both fail without any new request. The second test loads an AppLovin native ad
 * and renders it. subscribed is reset after each test.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import android.app.Activity
import android.widget.FrameLayout
import com.synovik.mediation.adapter.applovin.ApplovinAdapter
import app.ads.event.AdListenerAdapter
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /**
     * Records only load and load-failure callbacks, each with its unit id, so tests can compare
     * exact sequences.
     */
    private class Recorder : AdListenerAdapter() {
        val events = ArrayList<String>()
        override fun onAdLoaded(unitId: String) { events += "loaded $unitId" }
        override fun onAdFailedToLoad(unitId: String) { events += "failed $unitId" }
    }

    @After
    fun unpaid() {
        subscribed = false
    }

    @Test
    fun slotsFromTheServerLoadAnInterstitialAndAPremiumUserGetsNoAd() {
        TestBackend.url()
        val sdk = AdManager.ensureSdk()!!
        // Waits for the server's slots, so the load below uses the server's unit rather than the
        // default slots' unit.
        idleUntil { sdk.slotManager.onlineSlots != null }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An interstitial that an earlier test's screen preloaded would answer at once, with no request: show it first.
        val interstitials = sdk.serviceClient!!
        if (interstitials.hasLoadedAd("detailInterstitial")) AdManager.showSlotUnit(activity, "detailInterstitial")
        // Waits until no loaded interstitial remains, so the load below has to make a real
        // request.
        idleUntil { !interstitials.hasLoadedAd("detailInterstitial") }

        val free = Recorder()
        AdManager.loadSlotAd(activity, "detailInterstitial", free)
        idleUntil { free.events.isNotEmpty() }
        // The analytics list is used as the failure message, to show what happened if the load
        // result differs.
        assertEquals(analyticsEvents().toString(), listOf("loaded detailInterstitial"), free.events)
        // the server's unit, level 1 (AdMob), not the default slots' unit
        assertTrue(analyticsEvents().any { it.startsWith("ad_loaded") && "admob-detailInterstitial-1" in it })

        subscribed = true
        val premium = Recorder()
        // Counts requests before the premium loads; an equal count afterwards means none was sent.
        val requestsBefore = analyticsEvents().count { it.startsWith("ad_request") }
        AdManager.loadSlotAd(activity, "detailInterstitial", premium)
        AdManager.loadPlacementAd(activity, "detailNative", "left_top", premium)
        // Each of the two loads reports one callback, so the test waits for two events.
        idleUntil { premium.events.size >= 2 }
        assertEquals(listOf("failed detailInterstitial", "failed detailNative"), premium.events)
        assertEquals(requestsBefore, analyticsEvents().count { it.startsWith("ad_request") })
    }

    @Test
    fun anAppLovinNativeAdLogsItsRevenue() {
        TestBackend.url()
        // Takes the first ApplovinAdapter among the configured adapters; first throws if there is
        // none.
        val applovin = AdManager.ensureSdk()!!.config!!.adapters!!.first { it is ApplovinAdapter }
        val context = RuntimeEnvironment.getApplication()
        val loaded = Recorder()
        applovin.load(context, "max-native", loaded, "detail")
        idleUntil { loaded.events.isNotEmpty() }
        // Renders the loaded ad into a new FrameLayout; the revenue event is checked only after
        // this call.
        applovin.render(context, applovin.getAd("max-native")!!, FrameLayout(context), app.ads2.AdConfig(app.ads2.AdConfig.AdConfigBuilder2(0)))
        assertTrue(analyticsEvents().any { it.startsWith("ad_revenue") && "max-native" in it })
    }
}
