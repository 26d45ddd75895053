/*
 * Robolectric tests of unlocking a theme on its detail screen. Each test first sets up state: gems
 * in Store, the process-wide subscribed flag, or the ad SDK's online slots. It then opens
 * ThemeDetailActivity through openDetail, taps the status panel's views and checks Store keys,
 * panel visibility or the next started activity. The gem balance is read back from the "key_gems"
 * entry, and an unlock is recorded as a "theme_unlock_<key>" boolean. The premium test turns
 * subscribed on and turns it off again in finally, so later tests see a free user even if an
 * assert fails.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import activity.GemsCenterActivity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment.ThemeDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import com.welrovan.themes.wallpapers.ai.icons.common.model.Content
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.GemsRepository
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class ThemeUnlockTest {

    /**
     * Builds a minimal ThemePackItem named "Ocean" that differs only in its key and its Lock. The
     * key names the Store unlock flag. These tests use Lock(1, 150) for a gem lock priced 150 and
     * Lock(2, 0) for an ad lock.
     */
    private fun theme(key: String, lock: Lock) = ThemePackItem(
        "Ocean", key, null, Content(null), null, null, null, 0, null, lock, null
    )

    /** Opens the detail screen on [item] as the preview does: the item is emitted, then the screen starts. */
    private fun openDetail(item: ThemePackItem): Pair<ThemeDetailActivity, ThemeDetailFragment> {
        // The returned URL is unused; the call only has to happen before the screen loads.
        TestBackend.url()
        // runBlocking waits for the emit to return, so the item is already in the flow when the
        // activity is built.
        runBlocking { ThemeDetailActivity.eventFlow.emit(item) }
        val activity = Robolectric.buildActivity(ThemeDetailActivity::class.java).setup().get()
        // Runs the main-thread work posted during setup, so the fragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // first() throws if no ThemeDetailFragment was added to the activity.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ThemeDetailFragment>().first()
        return activity to fragment
    }

    /**
     * Writes the balance to Store, then re-initializes GemsRepository so that it reads the new
     * value.
     */
    private fun setGems(count: Int) {
        Store.putInt("key_gems", count)
        GemsRepository.getInstance().initialize()
    }

    @Test
    fun coinLockedThemeUnlocksWithGemsAndStoresTheFlag() {
        setGems(500)
        val (_, fragment) = openDetail(theme("theme_coin", Lock(1, 150)))
        val panel = fragment.binding.statusBinding
        // A gem-locked theme shows the gem button linearSecond and hides linearThird; the later
        // asserts treat a visible linearThird as the unlocked state.
        assertTrue(panel.linearSecond.visibility == View.VISIBLE)
        assertFalse(panel.linearThird.visibility == View.VISIBLE)

        // Tapping the gem button opens unlockDialog, and tapping its sheet_content confirms; each
        // idle lets the posted UI work run before the next step.
        panel.linearSecond.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.unlockDialog!!.findViewById<View>(R.id.sheet_content)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 500 - 150 = 350, so the price is charged exactly once.
        assertEquals(350, Store.getInt("key_gems", 0))
        assertTrue(Store.getBoolean("theme_unlock_theme_coin", false))
        assertTrue(panel.linearThird.visibility == View.VISIBLE)
    }

    @Test
    fun tooFewGemsOpenTheGemsCenterAndKeepTheLock() {
        setGems(20)
        val (activity, fragment) = openDetail(theme("theme_poor", Lock(1, 150)))
        fragment.binding.statusBinding.linearSecond.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.unlockDialog!!.findViewById<View>(R.id.sheet_content)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 20 gems is below the 150 price, so the balance and the unlock flag stay unchanged and
        // the user is sent to GemsCenterActivity instead.
        assertEquals(20, Store.getInt("key_gems", 0))
        assertFalse(Store.getBoolean("theme_unlock_theme_poor", false))
        assertEquals(GemsCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun adLockedThemeUnlocksWithARewardedAd() {
        // The SDK's online slots must have arrived before the screen asks for a rewarded ad, so
        // the test waits for them first.
        val sdk = AdManager.ensureSdk()!!
        idleUntil { sdk.slotManager.onlineSlots != null }
        val (_, fragment) = openDetail(theme("theme_ad", Lock(2, 0)))
        val panel = fragment.binding.statusBinding
        assertTrue(panel.layoutFirst.visibility == View.VISIBLE)
        assertFalse(panel.linearThird.visibility == View.VISIBLE)

        // What layoutFirst runs when remote config "detail_unlock_show" is "1" (read once per process).
        fragment.unlockByType(fragment.adType)
        // The reward arrives asynchronously, so the test polls until the unlock flag is written.
        idleUntil { Store.getBoolean("theme_unlock_theme_ad", false) }

        assertTrue(panel.linearThird.visibility == View.VISIBLE)
    }

    @Test
    fun premiumSkipsTheUnlockSheetAndStartsTheApply() {
        val app = RuntimeEnvironment.getApplication()
        // Registers a 4x2 widget provider with the shadow AppWidgetManager, so the apply step has
        // this app's widget to bind.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        widgets.addInstalledProvider(AppWidgetProviderInfo().apply {
            provider = ComponentName(app, Widget4x2Provider::class.java)
            providerInfo = ActivityInfo().apply { applicationInfo = app.applicationInfo }
        })
        // subscribed is process-wide, so the finally block resets it whatever the outcome.
        subscribed = true
        try {
            val (activity, fragment) = openDetail(theme("theme_vip", Lock(1, 150)))
            fragment.binding.statusBinding.linearSecond.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // For a premium user no unlock sheet is created; the tap goes straight to applying the
            // theme.
            assertNull(fragment.unlockDialog)
            // The apply's first step: binding this app's widget is not yet allowed, so the system bind flow starts.
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, shadowOf(activity).nextStartedActivity.action)
        } finally {
            subscribed = false
        }
    }
}
