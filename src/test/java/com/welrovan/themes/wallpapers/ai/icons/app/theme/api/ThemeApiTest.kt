package com.welrovan.themes.wallpapers.ai.icons.app.theme.api

import com.google.android.play.core.appupdate.e_2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class ThemeApiTest {

    @Test
    fun themePagesComeFromTheServerThroughTheHolder() = runBlocking {
        TestBackend.url()
        val api = e_2.b!!.create(ThemeApi::class.java)
        val first = api.fetchThemes(0, 6).data!!
        assertEquals(listOf("popular", "new"), first.sections!!.map { it.key })
        val next = api.fetchThemes(first.offset, 6).data!!
        assertEquals("theme_sand", next.sections!![0].items!![0].key)
        assertTrue(api.fetchThemes(next.offset, 6).data!!.sections!!.isEmpty())
        val detail = api.getThemePackDetail("theme_forest").data!!.item
        assertEquals(1, detail.lock!!.type)
        assertEquals(150, detail.lock!!.coinCount)
        assertEquals("com.android.dialer", detail.iconContent!!.iconConfigs!![0].target)
        val missing = runCatching { api.getThemePackDetail("theme_missing") }.exceptionOrNull()
        assertEquals(404, (missing as HttpException).code())
    }
}
