/*
 * Drives the main screen under Robolectric against the test backend. One test clicks the header
 * buttons and the tab bar and checks which activity each click starts and which source extra it
 * carries. The other test accepts the privacy dialog on a first start, then checks that a second
 * start shows no dialog and has an update manager. Each test calls TestBackend.url() before
 * building the activity. It then idles the main looper for two seconds of virtual time so that
 * posted work and fragment transactions settle before the assertions.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import activity.GemsCenterActivity
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.dialog.PrivacyPolicyDialog
import server.TestBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theHeaderAndTabsOpenTheirScreens() {
        TestBackend.url()
        // The activity is launched with the icon source extra and is expected to open on the
        // themes tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "icon"))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("themes", main.currentTab)
        assertTrue(main.themeListFragment!!.isAdded)

        // Clicks a view and pops the next started intent from the shadow. Popping consumes the
        // intent, so each call sees only the intent started by its own click.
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

        // The second tab swaps fragments in place rather than starting an activity, so this step
        // checks currentTab and the added fragment instead of an intent.
        main.findViewById<View>(R.id.linear_second)!!.performClick()
        assertEquals("wallpapers", main.currentTab)
        assertTrue(main.wallpaperListFragment!!.isAdded)
    }

    @Test
    fun agreeingToThePrivacyDialogKeepsItAwayAndTheNextStartChecksForUpdates() {
        TestBackend.url()
        // The notification permission is granted once on the application, so it holds for both
        // activities built below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Each start builds a new MainActivity and idles for two seconds. This lets the dialog
        // tagged privacy_policy attach before the test looks it up.
        fun start() = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "icon")).setup()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
        val first = start()
        val privacy = first.get().supportFragmentManager.findFragmentByTag("privacy_policy") as PrivacyPolicyDialog
        privacy.dialog!!.findViewById<View>(R.id.yes_agree).performClick()
        first.pause().stop().destroy() // the user leaves; the first run's flags end with the main screen

        val next = start().get()
        // After the agreement, the second start must not show the dialog again. It must still
        // create the view model's appUpdateManager.
        assertNull(next.supportFragmentManager.findFragmentByTag("privacy_policy"))
        assertNotNull(next.appUpdateViewModel.appUpdateManager)
    }
}
