/*
 * Robolectric tests of the wallpaper flow. Items point at an image served by TestBackend, and
 * openDetail emits an item into WallpaperDetailActivity.sharedEvents before building the screen.
 * Tests then drive the preview, the action panel or the options sheet and check Store flags, panel
 * visibility, started activities or the shadow WallpaperManager. Gem and ad unlocks are recorded
 * as "wallpaper_unlock_<key>" booleans. setThrough serves the three set tests: it taps a sheet
 * option, waits for the detail screen to finish and returns the WallpaperManager shadow, whose
 * per-flag bitmaps show which screens were set.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.common.activity.WallpaperSetSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.model.Content
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.time.Duration

/** The wallpaper jobs as a user runs them: preview → detail, unlock by gems or rewarded ad, set through the options sheet. */
@RunWith(RobolectricTestRunner::class)
class WallpaperJobsTest {
    // the stand-in server's landscape image (160x90), wider than any portrait screen, so it is cropped
    private val url get() = TestBackend.url() + "images/news_01.png"

    /**
     * The same URL fills both the Content and the following field; a null lock gives a wallpaper
     * with no unlock step.
     */
    private fun item(key: String, lock: Lock?) = PageItem("Dunes", 0, Content(url), url, null, key, lock)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openDetail(item: PageItem): WallpaperDetailActivity {
        // runBlocking makes the emit complete before the activity is built, so the item is waiting
        // when the screen starts.
        runBlocking { WallpaperDetailActivity.sharedEvents.emit(item) }
        val activity = Robolectric.buildActivity(WallpaperDetailActivity::class.java).setup().get()
        idle()
        return activity
    }

    @Test
    fun downloadOnThePreviewOpensTheDetailWithTheItem() {
        val item = item("w_open", null)
        runBlocking { WallpaperPreviewActivity.itemFlow.emit(item) }
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java).setup().get()
        // Tapping the content area starts the download on the preview.
        preview.binding.contentLayout.performClick()
        // the back icon is ignored while the download runs
        preview.binding.iconImage.performClick()
        assertFalse(preview.isFinishing)
        // 3 s of simulated download, 1 s of "done", then the detail screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val started = shadowOf(preview).nextStartedActivity
        assertEquals(WallpaperDetailActivity::class.java.name, started.component!!.className)
        // replayCache.last() is the item the detail screen will receive, which shows the preview
        // forwarded the same item.
        assertEquals(item, WallpaperDetailActivity.sharedEvents.replayCache.last())
    }

    @Test
    fun coinLockedWallpaperUnlocksWithGems() {
        Store.putInt("key_gems", 500)
        GemsRepository.getInstance().initialize()
        // Unlike the theme screen, there is no confirmation sheet: one tap on the gem button
        // spends the gems.
        val detail = openDetail(item("w_coin", Lock(1, 150)))
        val panel = detail.binding.actionPanel
        assertEquals(View.VISIBLE, panel.linearSecond.visibility)
        assertEquals(View.GONE, panel.linearThird.visibility)

        panel.linearSecond.performClick()
        idle()

        // 500 - 150 = 350, so the price is charged once.
        assertEquals(350, Store.getInt("key_gems", 0))
        assertTrue(Store.getBoolean("wallpaper_unlock_w_coin", false))
        assertEquals(View.VISIBLE, panel.linearThird.visibility)
    }

    @Test
    fun adLockedWallpaperUnlocksAfterTheRewardedAd() {
        val detail = openDetail(item("w_ad", Lock(2, 0)))
        val panel = detail.binding.actionPanel
        assertEquals(View.VISIBLE, panel.layoutFirst.visibility)

        panel.layoutFirst.performClick()
        // Two seconds of simulated main-looper time let the rewarded ad run and report its reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(Store.getBoolean("wallpaper_unlock_w_ad", false))
        assertEquals(View.VISIBLE, panel.linearThird.visibility)
    }

    /** Opens the options sheet on an unlocked wallpaper, taps the option [choiceId] and waits for the success screen. */
    private fun setThrough(choiceId: Int): org.robolectric.shadows.ShadowWallpaperManager {
        val detail = openDetail(item("w_free", null))
        detail.binding.imageView.performClick()
        idle()
        // Tapping the image opens the options sheet, which is held in loadingDialog.
        val sheet = detail.loadingDialog!!
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(choiceId)!!.performClick()
        // Setting the wallpaper completes over real time, so the loop idles the looper and sleeps
        // until the screen finishes or 30 seconds pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (!detail.isFinishing && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        // The detail screen finishes by starting the success screen.
        assertEquals(WallpaperSetSuccessActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
    }

    private fun assertScreenRatio(bitmap: Bitmap?) {
        assertNotNull(bitmap)
        // The source image's ratio is 160 / 90 ≈ 1.78, while a portrait screen's ratio is below 1,
        // so a match within 0.01 shows the bitmap was cropped to the screen's shape.
        assertEquals(SystemUtils.screenWidth.toFloat() / SystemUtils.screenHeight, bitmap!!.width.toFloat() / bitmap.height, 0.01f)
    }

    @Test
    fun lockScreenOptionSetsOnlyTheLockScreen() {
        val manager = setThrough(R.id.tv_set_lock)
        assertScreenRatio(manager.getBitmap(WallpaperManager.FLAG_LOCK))
        // The other flag's bitmap stays null, so only the chosen screen was written.
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun homeScreenOptionSetsOnlyTheHomeScreen() {
        val manager = setThrough(R.id.tv_set_home)
        assertScreenRatio(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun bothOptionSetsBothScreens() {
        val manager = setThrough(R.id.tv_set_both)
        assertScreenRatio(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertScreenRatio(manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }
}
