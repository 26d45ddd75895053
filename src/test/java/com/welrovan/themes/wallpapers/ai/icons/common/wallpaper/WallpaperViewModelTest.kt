package com.welrovan.themes.wallpapers.ai.icons.common.wallpaper

import android.app.WallpaperManager
import android.os.Looper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import server.TestBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperViewModelTest {
    // the stand-in server's landscape image (160x90), wider than any portrait screen, so it is cropped
    private val url get() = TestBackend.url() + "images/news_01.png"

    /** Runs one set request and returns the emitted (success, type) and the wallpaper manager's shadow. */
    private fun set(type: String): Pair<Pair<Boolean, String?>?, org.robolectric.shadows.ShadowWallpaperManager> {
        val context = RuntimeEnvironment.getApplication()
        val viewModel = WallpaperViewModel()
        var result: Pair<Boolean, String?>? = null
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { viewModel.unlockFlow.collect { result = it } }
        viewModel.setWallpaperAndLockScreenOf(context, url, type)
        val deadline = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        scope.cancel()
        return result to shadowOf(WallpaperManager.getInstance(context))
    }

    private fun assertScreenRatio(bitmap: android.graphics.Bitmap?) {
        assertNotNull(bitmap)
        val screenRatio = SystemUtils.screenWidth.toFloat() / SystemUtils.screenHeight
        assertEquals(90, bitmap!!.height)
        assertEquals(screenRatio, bitmap.width.toFloat() / bitmap.height, 0.01f)
    }

    @Test
    fun lockScreenChoiceSetsOnlyTheLockWallpaperCroppedToTheScreen() {
        val (result, shadow) = set("lockscreen")
        assertEquals(true to "lockscreen", result)
        assertScreenRatio(shadow.getBitmap(WallpaperManager.FLAG_LOCK))
        assertNull(shadow.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun homeAndBothChoicesSetTheirScreens() {
        val (home, homeShadow) = set("wallpaper")
        assertEquals(true to "wallpaper", home)
        assertScreenRatio(homeShadow.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNull(homeShadow.getBitmap(WallpaperManager.FLAG_LOCK))

        val (both, bothShadow) = set("both")
        assertEquals(true to "both", both)
        assertScreenRatio(bothShadow.getBitmap(WallpaperManager.FLAG_LOCK))
        assertScreenRatio(bothShadow.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun unlockIsStoredPerKey() {
        val viewModel = WallpaperViewModel()
        assertFalse(viewModel.isUnlocked("w1"))
        viewModel.markUnlocked("w1")
        assertTrue(viewModel.isUnlocked("w1"))
        assertFalse(viewModel.isUnlocked("w2"))
    }
}
