package com.welrovan.themes.wallpapers.ai.icons.app.theme

import com.welrovan.themes.wallpapers.ai.icons.addLaunchable
import com.android.launcher3.LauncherModel
import com.android.launcher3.LauncherSettings
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeHelperTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearState() = clearLauncherAndThemeCaches()


    /** Hotseat slot of each package: cellX is the slot, as setItemPosition lays them out. */
    private fun hotseat(): Map<Int, String> =
        LauncherModel.sBgDataModel.hotseatItems().associate { it.cellX to it.targetComponent!!.packageName }

    @Test
    fun savedHotseatOrderPicksSlotsAndFreeSlotsTakeTheNextApps() {
        addLaunchable("com.a", "com.b", "com.c", "com.d", "com.e")
        // "com.x" is not installed, so its slot (1) stays free for the apps that follow.
        FileUtils.saveTextFile(app, ThemeHelper.hotseatFileName, Store.getGson().toJson(listOf("com.c", "com.x", "com.a")))

        ThemeHelper.onThemeApplied()

        assertEquals(mapOf(0 to "com.c", 1 to "com.b", 2 to "com.a", 3 to "com.d"), hotseat())
        val desktop = LauncherModel.sBgDataModel.desktopItems().map { it.targetComponent!!.packageName }
        assertEquals(listOf("com.e"), desktop)
    }

    @Test
    fun appsWithAThemedIconGoFirstWhenNoHotseatWasSaved() {
        addLaunchable("com.a", "com.b", "com.c", "com.d", "com.e")
        FileUtils.saveTextFile(app, ThemeHelper.iconMapFileName, Store.getGson().toJson(mapOf("com.e" to "http://x/e.png")))

        ThemeHelper.onThemeApplied()

        // No saved hotseat: the default packages are not installed, so the themed app takes slot 0.
        assertEquals("com.e", hotseat()[0])
        assertEquals(4, hotseat().size)
        assertEquals(LauncherSettings.Favorites.CONTAINER_HOTSEAT.toLong(), LauncherModel.sBgDataModel.hotseatItems().first().container.toLong())
    }
}

/** The launcher stand-in's model and the theme's icon caches outlive a test's application. */
fun clearLauncherAndThemeCaches() {
    LauncherModel.sBgDataModel.clear()
    ThemeHelper.iconsCache.clear()
    ThemeHelper.iconMapCache.clear()
    ThemeHelper.hotseatCache.clear()
}
