package com.welrovan.themes.wallpapers.ai.icons.app.theme

import activity.GemsCenterActivity
import android.os.Looper
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment.ThemeDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.model.Content
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.GemsRepository
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class ThemeUnlockTest {

    private fun theme(key: String, lock: Lock) = ThemePackItem(
        "Ocean", key, null, Content(null), null, null, null, 0, null, lock, null
    )

    /** Opens the detail screen on [item] as the preview does: the item is emitted, then the screen starts. */
    private fun openDetail(item: ThemePackItem): Pair<ThemeDetailActivity, ThemeDetailFragment> {
        TestBackend.url()
        runBlocking { ThemeDetailActivity.eventFlow.emit(item) }
        val activity = Robolectric.buildActivity(ThemeDetailActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ThemeDetailFragment>().first()
        return activity to fragment
    }

    private fun setGems(count: Int) {
        Store.putInt("key_gems", count)
        GemsRepository.getInstance().initialize()
    }

    @Test
    fun coinLockedThemeUnlocksWithGemsAndStoresTheFlag() {
        setGems(500)
        val (_, fragment) = openDetail(theme("theme_coin", Lock(1, 150)))
        val panel = fragment.binding.statusBinding
        assertTrue(panel.linearSecond.visibility == View.VISIBLE)
        assertFalse(panel.linearThird.visibility == View.VISIBLE)

        panel.linearSecond.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.unlockDialog!!.findViewById<View>(R.id.sheet_content)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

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

        assertEquals(20, Store.getInt("key_gems", 0))
        assertFalse(Store.getBoolean("theme_unlock_theme_poor", false))
        assertEquals(GemsCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
