/*
 * Checks where the splash screen sends the user. On the very first run it opens the paywall, and
 * after that the main screen. Once billing reports a subscription it goes straight to the main
 * screen. When the SIM country is Croatia it shows the privacy dialog. After each test, the
 * store's purchases and the subscribed flag are reset so that paid state does not reach the next
 * test.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.splash.activity

import android.os.Looper
import android.telephony.TelephonyManager
import com.android.billingclient.api.StandInStore
import com.welrovan.themes.wallpapers.ai.icons.app.BillingRunnable
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Builds a new splash and calls navigateNext() directly instead of waiting for its own timing,
     * then returns the intent it started.
     */
    private fun nextAfterSplash(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.navigateNext()
        return shadowOf(splash).nextStartedActivity
    }

    @After
    fun unpaid() {
        StandInStore.reset()
        subscribed = false
    }

    @Test
    fun theFirstRunShowsThePaywallOnceThenTheMainScreen() {
        val first = nextAfterSplash()
        assertEquals(VipActivity::class.java.name, first.component!!.className)
        assertEquals("splash", first.getStringExtra("source"))

        // A second splash in the same test goes to MainActivity, so the first navigation must have
        // recorded that the paywall was already shown.
        assertEquals(MainActivity::class.java.name, nextAfterSplash().component!!.className)
    }

    @Test
    fun aUserWhoBoughtASubscriptionSkipsThePaywallOnTheFirstRun() {
        // the user has paid in the store (the stand-in's test call); the app learns it from billing
        BillingRunnable.INSTANCE.run()
        StandInStore.purchase("monthly_2.99", "subs")
        // isPremium() changes only after billing work completes. The loop idles the main looper
        // and sleeps in 20 ms steps for up to 15 seconds of real time.
        val deadline = System.currentTimeMillis() + 15_000
        while (!isPremium() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(isPremium())

        assertEquals(MainActivity::class.java.name, nextAfterSplash().component!!.className)
    }

    @Test
    fun aCroatianSimCardGetsThePrivacyDialogAtTheSplash() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        // Only the shadow TelephonyManager is changed. The splash reads the country during setup,
        // and one looper idle is enough for the dialog to attach.
        shadowOf(telephony).setSimCountryIso("hr")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(splash.supportFragmentManager.findFragmentByTag("privacy_policy"))
    }
}
