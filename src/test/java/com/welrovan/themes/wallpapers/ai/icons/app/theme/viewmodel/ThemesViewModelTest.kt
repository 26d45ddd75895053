/*
 * Checks ThemesViewModel paging: a first page, a load-more, then a refresh. A collector on the
 * main dispatcher adds every value of viewModel.flow to pages. Each loadData call is launched on
 * the same scope, and awaitPages idles the main looper until the expected number of pages has
 * arrived. The collector is launched before the first load so that no emission is missed, and the
 * scope is cancelled at the end to stop collecting.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel

import android.os.Looper
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class ThemesViewModelTest {

    /**
     * Polls for up to 15 seconds, idling the main looper and sleeping 10 ms on each pass, so that
     * both posted work and the response can advance. If the deadline passes, the assert fails and
     * reports the actual count.
     */
    private fun awaitPages(pages: List<ThemePackData?>, count: Int) {
        val deadline = System.currentTimeMillis() + 15_000
        while (pages.size < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(count, pages.size)
    }

    @Test
    fun firstPageComesFromTheServerAndLoadMoreContinuesAtItsOffset() {
        TestBackend.url()
        val viewModel = ThemesViewModel()
        val pages = mutableListOf<ThemePackData?>()
        // Dispatchers.Main.immediate runs on the main looper here, so collection only advances
        // when that looper is idled.
        val main = CoroutineScope(Dispatchers.Main.immediate)
        main.launch { viewModel.flow.collect { pages.add(it) } }

        main.launch { viewModel.loadData(false) }
        awaitPages(pages, 1)
        val first = pages[0]!!
        // The catalogue holds 8 themes in two sections, all within the first page of 20.
        assertEquals(listOf(4, 4), first.sections!!.map { it.items!!.size })
        assertFalse(first.isLoadMore)
        assertTrue(first.hasLoadMore)
        // The offset equals the 8 items returned, so the next page is requested from position 8.
        assertEquals(8, first.offset)

        // loadData(true) asks for the page after offset 8; the catalogue has nothing there, so the
        // result is empty.
        main.launch { viewModel.loadData(true) }
        awaitPages(pages, 2)
        val second = pages[1]!!
        assertTrue(second.isLoadMore)
        assertTrue(second.sections!!.isEmpty())
        // An empty page ends loading more.
        assertFalse(second.hasLoadMore)

        main.launch { viewModel.loadData(false) }
        awaitPages(pages, 3)
        // A refresh starts again at offset 0.
        assertEquals(8, pages[2]!!.sections!!.sumOf { it.items!!.size })
        // Cancelling the scope stops the collector that would otherwise outlive the test.
        main.cancel()
    }
}
