package com.welrovan.themes.wallpapers.ai.icons.app

import activity.GemsCenterActivity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theHeaderAndTabsOpenTheirScreens() {
        TestBackend.url()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "icon"))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("themes", main.currentTab)
        assertTrue(main.themeListFragment!!.isAdded)

        fun open(id: Int): Intent {
            main.findViewById<View>(id)!!.performClick()
            return shadowOf(main).nextStartedActivity
        }
        open(R.id.image_third).let {
            assertEquals(SettingsActivity::class.java.name, it.component!!.className)
        }
        open(R.id.rl_vip_banner).let {
            assertEquals(VipActivity::class.java.name, it.component!!.className)
            assertEquals("bar", it.getStringExtra("source"))
        }
        open(R.id.gems_layout).let {
            assertEquals(GemsCenterActivity::class.java.name, it.component!!.className)
            assertEquals("home", it.getStringExtra("source"))
        }

        main.findViewById<View>(R.id.linear_second)!!.performClick()
        assertEquals("wallpapers", main.currentTab)
        assertTrue(main.wallpaperListFragment!!.isAdded)
    }
}
