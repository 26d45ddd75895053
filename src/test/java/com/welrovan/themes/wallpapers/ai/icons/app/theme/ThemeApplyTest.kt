/*
 * Applies themes fetched from the test backend through ThemeSetViewModel.loadTheme and checks what
 * the apply leaves behind. That covers the saved hotseat order, icon map and icon list files, the
 * stored theme name, the weather widget key and the launcher model's hotseat. Each test clears the
 * launcher and theme caches, registers launchable packages, fetches the theme over Retrofit and
 * calls apply, which blocks until the view model reports a result. Saved files are read from the
 * app's saved_objects directory and parsed with the shared Gson.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import com.welrovan.themes.wallpapers.ai.icons.addLaunchable
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.android.launcher3.LauncherModel
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.app.theme.api.ThemeApi
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel.ThemeSetViewModel
import com.welrovan.themes.wallpapers.ai.icons.app.widget.model.WidgetContent
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ThemeApplyTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearState() = clearLauncherAndThemeCaches()


    /**
     * Calls TestBackend.url() first, as every networked test here does, then fetches the detail
     * synchronously with runBlocking. The !! fails the test on an empty response.
     */
    private fun serverTheme(key: String): ThemePackItem {
        TestBackend.url()
        return runBlocking { ApiClient.retrofit!!.create(ThemeApi::class.java).getThemePackDetail(key).data!!.item }
    }

    /**
     * Returns the flag the view model passes to its callback: false when the theme was applied,
     * true when the apply was aborted.
     */
    private fun apply(theme: ThemePackItem): Boolean {
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var failed: Boolean? = null
        ThemeSetViewModel().loadTheme(theme) { failed = it }
        // Each step advances the looper clock by 10 ms and also sleeps 10 ms of real time, because
        // the apply waits on looper delays as well as background work. The wait stops after 20
        // seconds.
        val deadline = System.currentTimeMillis() + 20_000
        while (failed == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)) // delay() in the view model runs on the looper clock
            Thread.sleep(10)
        }
        Thread.sleep(200) // the list files are written on the common executor
        return failed!!
    }

    /**
     * Parses with the TypeToken's full generic type so that lists and maps keep their String
     * element types.
     */
    private fun <T> saved(name: String, type: TypeToken<T>): T =
        Store.getGson().fromJson(File(app.getDir("saved_objects", 0), name).readText(), type.type)

    @Test
    fun applySavesTheIconListsAndRebuildsTheLauncherWorkspace() {
        addLaunchable("com.android.deskclock", "com.android.dialer", "com.android.settings", "com.android.camera2")
        val theme = serverTheme("theme_ocean")

        // false here means the apply succeeded.
        assertFalse(apply(theme))

        val hotseatOrder = saved(ThemeHelper.hotseatFileName, object : TypeToken<List<String>>() {})
        // The saved order keeps three entries, including this app's own package, even though that
        // package is not registered as launchable here.
        assertEquals(listOf("com.android.deskclock", "com.welrovan.themes.wallpapers.ai.icons", "com.android.dialer"), hotseatOrder)
        val iconMap = saved(ThemeHelper.iconMapFileName, object : TypeToken<Map<String, String>>() {})
        // The icon aimed at this app loses its URL, so it is neither mapped nor listed.
        assertFalse(iconMap.containsKey("com.welrovan.themes.wallpapers.ai.icons"))
        assertEquals(theme.iconContent!!.iconConfigs!!.first { it.target == "com.android.settings" }.url, iconMap["com.android.settings"])
        val iconList = saved(ThemeHelper.iconsFileName, object : TypeToken<List<String>>() {})
        assertEquals(8, iconList.size) // 6 icons + 2 hotseat icons with a URL
        assertEquals("Ocean", Store.getString("theme_name", false))

        // The saved hotseat order decides the slots: deskclock 0, dialer 2; this app is not installed.
        val hotseat = LauncherModel.sBgDataModel.hotseatItems().associate { it.cellX to it.targetComponent!!.packageName }
        assertEquals("com.android.deskclock", hotseat[0])
        assertEquals("com.android.dialer", hotseat[2])
    }

    @Test
    fun aFailedDownloadAbortsTheApplyAndKeepsThePreviousTheme() {
        addLaunchable("com.android.dialer")
        val theme = serverTheme("theme_ocean")
        assertFalse(apply(theme))
        // Only the wallpaper URL changes, to an image the backend does not serve, so the failure
        // can come only from that download.
        val broken = theme.copy(title = "Broken", content = theme.content, wallContent = theme.wallContent!!.copy(imageUrl = TestBackend.url() + "images/missing.png"))

        // true reports the aborted apply, and the stored name must still be Ocean.
        assertEquals(true, apply(broken))

        assertEquals("Ocean", Store.getString("theme_name", false))
    }

    @Test
    fun theFirstPlacedWeatherWidgetIsTheThemeWeatherUntilAThemeWithoutOneIsApplied() {
        addLaunchable("com.android.dialer")
        val ocean = serverTheme("theme_ocean")
        val loose = WidgetInfo(id = "loose", type = 6) // not placed on a screen: not a theme widget
        val first = WidgetInfo(id = "first", type = 6, screenId = 0, cellX = 0, cellY = 2)
        val second = WidgetInfo(id = "second", type = 6, screenId = 1, cellX = 0, cellY = 0)
        // Of the three type-6 widgets, "first" is both earlier in the list and on screen 0, and it
        // is the one stored under weatherKey.
        assertFalse(apply(ocean.copy(widgetContent = WidgetContent(listOf(loose, first, second)))))
        assertEquals("first", Store.getGson().fromJson(Store.getString(ThemeHelper.weatherKey, true), WidgetInfo::class.java).id)

        assertFalse(apply(ocean.copy(widgetContent = WidgetContent(emptyList()))))

        // A theme with no widgets clears the stored weather widget instead of keeping the earlier
        // one.
        assertEquals("", Store.getString(ThemeHelper.weatherKey, true))
    }
}
