package com.welrovan.themes.wallpapers.ai.icons.app.splash.activity

import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun nextAfterSplash(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.navigateNext()
        return shadowOf(splash).nextStartedActivity
    }

    @After
    fun unpaid() {
        subscribed = false
    }

    @Test
    fun theFirstRunShowsThePaywallOnceThenTheMainScreen() {
        val first = nextAfterSplash()
        assertEquals(VipActivity::class.java.name, first.component!!.className)
        assertEquals("splash", first.getStringExtra("source"))

        assertEquals(MainActivity::class.java.name, nextAfterSplash().component!!.className)
    }

    @Test
    fun aPremiumUserSkipsThePaywallOnTheFirstRun() {
        subscribed = true
        assertEquals(MainActivity::class.java.name, nextAfterSplash().component!!.className)
    }
}
