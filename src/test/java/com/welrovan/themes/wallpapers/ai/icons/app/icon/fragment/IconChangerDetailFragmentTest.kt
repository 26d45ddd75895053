/*
 * Covers the icon tab of the theme detail screen for a pack locked at 150 gems. One test opens
 * each app's icon by clicking its row and expects the lock bar to hide once every app is open. The
 * other test spends gems to open the whole pack with one click. openIconTab emits the theme
 * through ThemeDetailActivity.eventFlow, builds the activity, and switches the pager to the icons
 * page so that fragment is resumed. Unlock state is read back from Store keys built from
 * ThemeHelper's prefixes and the pack name.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment

import com.welrovan.themes.wallpapers.ai.icons.row
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.addLaunchable
import com.welrovan.themes.wallpapers.ai.icons.app.icon.model.Icon
import com.welrovan.themes.wallpapers.ai.icons.app.icon.model.IconContent
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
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
import org.robolectric.RuntimeEnvironment
import repository.GemsRepository
import server.TestBackend

/** The theme's icon tab: a locked icon pack opens per app by a rewarded ad, or whole by gems. */
@RunWith(RobolectricTestRunner::class)
class IconChangerDetailFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the theme detail on a pack locked at 150 gems for the dialer and the camera, and selects the icon tab. */
    private fun openIconTab(pack: String): IconChangerDetailFragment {
        addLaunchable("com.android.dialer", "com.android.camera2")
        // Each icon targets one of the two packages registered above, so every app row has an icon
        // to open.
        val icons = listOf(
            Icon("Dialer", TestBackend.url() + "images/icon_dialer.png", "com.android.dialer"),
            Icon("Camera", TestBackend.url() + "images/icon_camera2.png", "com.android.camera2")
        )
        // The Lock carries the 150 that the lock bar shows as the gem price. The pack name becomes
        // the suffix of the Store keys checked later.
        val item = ThemePackItem(
            "Ocean", "theme_$pack", null, Content(null), null,
            IconContent(icons, "Ocean icons", pack, null, Lock(1, 150)), null, 0, null, null, null
        )
        // The item must be emitted before the activity is built so that the detail screen has it
        // when it is created.
        runBlocking { ThemeDetailActivity.eventFlow.emit(item) }
        val activity = Robolectric.buildActivity(ThemeDetailActivity::class.java).setup().get()
        // The user taps the icons tab: only the shown page is resumed and reacts to a gems spend.
        activity.binding.viewPager.currentItem = 2
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<IconChangerDetailFragment>().first()
        // The adapter must hold both apps, and the fragment must have reached the resumed state
        // after the page switch.
        idleUntil { fragment.iconChangerAdapter.data.size == 2 && fragment.isResumed }
        return fragment
    }

    @Test
    fun eachAppOpensByARewardedAdAndTheLastOneOpensThePack() {
        // The ad SDK needs its online slots before a row click can show a rewarded ad.
        val sdk = AdManager.ensureSdk()!!
        idleUntil { sdk.slotManager.onlineSlots != null }
        val fragment = openIconTab("pack_ad")
        assertEquals(View.VISIBLE, fragment.binding.layout.visibility)
        assertEquals("150 " + app.getString(R.string.gems_currency), fragment.binding.textView.text.toString())

        // Each click opens one app. Its key joins installedPrefix, the pack name and the package,
        // for example installedPrefix + "pack_ad_com.android.dialer".
        for (position in 0..1) {
            val pkg = fragment.iconChangerAdapter.getItem(position).componentName.packageName
            row(fragment.binding.recyclerView, position).findViewById<View>(R.id.item).performClick()
            idleUntil { Store.getBoolean(ThemeHelper.installedPrefix + "pack_ad_" + pkg, false) }
        }
        // Once the last app is open, the lock bar hides and the whole pack is marked open under
        // installedAppPrefix plus the pack name.
        idleUntil { fragment.binding.layout.visibility == View.GONE }
        assertTrue(Store.getBoolean(ThemeHelper.installedAppPrefix + "pack_ad", false))
    }

    @Test
    fun gemsOpenTheWholePackAtOnce() {
        Store.putInt("key_gems", 500)
        // Initialization makes the repository read the 500 gems just put in Store.
        GemsRepository.getInstance().initialize()
        val fragment = openIconTab("pack_gems")
        assertFalse(Store.getBoolean(ThemeHelper.installedAppPrefix + "pack_gems", false))

        fragment.binding.layout.performClick()
        idleUntil { fragment.binding.layout.visibility == View.GONE }
        // 500 seeded gems minus the 150 price leaves 350.
        assertEquals(350, Store.getInt("key_gems", 0))
        assertTrue(Store.getBoolean(ThemeHelper.installedAppPrefix + "pack_gems", false))
        // After the purchase the adapter is also switched to its applied state.
        assertTrue(fragment.iconChangerAdapter.applied)
    }
}
