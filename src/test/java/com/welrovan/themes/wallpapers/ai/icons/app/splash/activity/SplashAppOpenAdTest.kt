/*
 * Runs the splash against the test backend until it finishes on its own. It then reads the
 * recorded analytics events to confirm that the app-open ad was both shown and closed and that a
 * next activity was started. idleUntil keeps advancing the looper, so the ad loading and the
 * splash's timers run without explicit delays.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.splash.activity

import com.welrovan.themes.wallpapers.ai.icons.common.ad.analyticsEvents
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class SplashAppOpenAdTest {

    @Test
    fun theSplashShowsTheServersAppOpenAdThenMovesOn() {
        TestBackend.url()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        idleUntil { splash.isFinishing }

        // the app-open ad of the server's Appopen slot (level 1, AdMob) was shown and closed
        val events = analyticsEvents()
        // The full event list is the failure message, so a miss prints every event that was
        // recorded.
        assertTrue(events.toString(), events.any { it.startsWith("ad_shown") && "admob-Appopen-1" in it })
        assertTrue(events.any { it.startsWith("ad_closed") && "admob-Appopen-1" in it })
        assertTrue(shadowOf(splash).nextStartedActivity != null)
    }
}
