/*
 * Tests the launcher's first workspace page, CustomContent, against TestBackend with news ads
 * switched on through the cached remote config flag. The page shows weather from a preset
 * WeatherHelper cache, and its first recommended theme key must be one of the keys in the
 * backend's themes.json; the fetched list is then saved with a time in Store. Its news adapter is
 * checked for a fixed order of sponsored, editorial and ad rows. Two more tests write the
 * recommendation cache (a launcher_recommend file plus launcher_recommend_time) to check that a
 * list saved today is reused and one from two days earlier is fetched again. tearDown resets
 * WeatherHelper's static cache so a preset weather does not reach the next test.
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent

import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import android.content.Context
import android.view.View
import ads.AdItem
import com.android.launcher3.CellLayout
import com.google.gson.Gson
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import java.io.File

/** The launcher's custom content page: weather, three recommended themes, news. */
@RunWith(RobolectricTestRunner::class)
class CustomContentTest {

    /**
     * Collects every "key" value from the backend's themes.json with a regex, without parsing the
     * JSON into models; the path is relative to the directory the tests run in.
     */
    private val serverKeys by lazy {
        File("stubs/server/data/themes.json").readText().let { Regex("\"key\"\\s*:\\s*\"([^\"]+)\"").findAll(it).map { m -> m.groupValues[1] }.toSet() }
    }

    @Before
    fun setUp() {
        // Called only for its effect on TestBackend; the URL is unused.
        TestBackend.url()
        // News ads are on (remote config "news_native_show" = "1"); the flag is read once a process.
        RemoteConfigRepository.stringCache["news_native_show"] = "1"
    }

    @After
    fun tearDown() {
        // WeatherHelper keeps its weather in static fields, which outlive a single test in the
        // same process.
        WeatherHelper.cachedWeather = null
        WeatherHelper.lastUpdateTime = -1L
    }

    private fun openPage(): Pair<LauncherActivity, CustomContent> {
        // setup() runs create, start and resume, so the workspace exists before a page is picked.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        launcher.mWorkspace.snapToPage(0)
        // Page 0's CellLayout has the custom content as its first child; the cast throws if
        // another view is there.
        val page = (launcher.mWorkspace.getChildAt(0) as CellLayout).shortcutsAndWidgets.getChildAt(0) as CustomContent
        return launcher to page
    }

    /** Taps the first recommended theme and returns the theme key the splash screen is started with. */
    private fun firstRecommendationKey(launcher: LauncherActivity, page: CustomContent): String? {
        var key: String? = null
        // Clicks again on each poll, because an early click may come before a recommendation is
        // bound and start nothing.
        idleUntil {
            page.binding!!.ivRecommend1.performClick()
            // nextStartedActivity pops the oldest started intent; a non-null one ends the wait,
            // and its theme_key is returned.
            val next = shadowOf(launcher).nextStartedActivity
            if (next != null) {
                assertEquals(SplashActivity::class.java.name, next.component!!.className)
                key = next.getStringExtra("theme_key")
            }
            next != null
        }
        return key
    }

    private fun cacheRecommendation(key: String, savedAt: Long) {
        val dir = RuntimeEnvironment.getApplication().getDir("saved_objects", Context.MODE_PRIVATE)
        // Writes three Gson-serialized entries with key and title; for example, "cached-theme"
        // gives cached-theme, cached-theme-2 and cached-theme-3.
        File(dir, "launcher_recommend").writeText(Gson().toJson(listOf(key, "$key-2", "$key-3").map { mapOf("key" to it, "title" to it) }))
        // The save time sets how old the cache is: the tests use now and now minus two days.
        Store.putLong("launcher_recommend_time", savedAt)
    }

    @Test
    fun showsWeatherThreeServerThemesAndNewsWithAnAdAfterEverySecondSection() {
        // The preset weather has the city London and an hourly temperature of 9; the page must
        // show 9, not the daily maximum 11 or minimum 4.
        WeatherHelper.cachedWeather = Gson().fromJson(
            """{"countryName":"London","day":[{"day":{"IconPhrase":"Cloudy","WeatherIcon":7},"epochDate":0,
               "temperature":{"Maximum":{"Unit":"C","UnitType":17,"Value":11},"Minimum":{"Unit":"C","UnitType":17,"Value":4}}}],
               "hour":[{"epochDateTime":0,"iconPhrase":"Cloudy","temperature":{"Unit":"C","UnitType":17,"Value":9},"weatherIcon":7}]}""",
            WeatherBean::class.java
        )
        // Marks the preset weather as just updated.
        WeatherHelper.lastUpdateTime = System.currentTimeMillis()

        val (launcher, page) = openPage()
        val binding = page.binding!!
        idleUntil { binding.rlWeather.visibility == View.VISIBLE }
        assertEquals("London", binding.tvLocation.text.toString())
        assertEquals("9", binding.tvTemp.text.toString())

        assertTrue(firstRecommendationKey(launcher, page) in serverKeys)
        // A positive launcher_recommend_time shows that the fetched recommendation list was saved.
        idleUntil { Store.getLong("launcher_recommend_time", -1L) > 0 }

        val news = CustomContent.getNewsAdapter(page)
        // News arrives after the page opens, so the test waits for the adapter's data before
        // checking the order.
        idleUntil { news.data.isNotEmpty() }
        // Six launcher placements (two sponsored): sponsored first, then the editorial ones with the
        // second sponsored after the second editorial; an ad after every second section.
        assertEquals(
            listOf("Sponsored", "Editorial", "ad", "Editorial", "Sponsored", "ad", "Editorial", "Editorial", "ad"),
            news.data.map { if (it is AdItem) "ad" else (it as TaboolaPlacementSection).name!!.substringBefore(' ') }
        )
        // The news card is visible once its data has loaded.
        assertEquals(View.VISIBLE, binding.cardNews.visibility)
    }

    @Test
    fun recommendationsSavedTodayAreShownWithoutFetching() {
        // Saved now, so the first recommendation must be the cached key.
        cacheRecommendation("cached-theme", System.currentTimeMillis())
        val (launcher, page) = openPage()
        assertEquals("cached-theme", firstRecommendationKey(launcher, page))
    }

    @Test
    fun recommendationsSavedOnAnEarlierDayAreFetchedAgain() {
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days back, so the save date differs from
        // today at any time of day.
        cacheRecommendation("cached-theme", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        val (launcher, page) = openPage()
        val key = firstRecommendationKey(launcher, page)
        // A fetched list replaces the old one, so the key is a server key and not the cached one.
        assertNotEquals("cached-theme", key)
        assertTrue(key in serverKeys)
    }
}
