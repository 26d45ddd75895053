/*
 * Tests TaboolaNewsActivity's feed against TestBackend, with news ads switched on through the
 * cached remote config flag. rows() reduces the HomeFeedAdapter data to labels, which the tests
 * compare. The tests page through to the end of the feed, open an article, and pull to refresh.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.activity

import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import com.welrovan.themes.wallpapers.ai.icons.row
import ads.AdItem
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementSection
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaTopNews
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import ui.home.adapter.HomeFeedAdapter

/** The news screen: it pages through the news server's items, with ads between sections. */
@RunWith(RobolectricTestRunner::class)
class TaboolaNewsActivityTest {

    @Before
    fun setUp() {
        // Called only for its effect on TestBackend; the URL is unused.
        TestBackend.url()
        // News ads are on (remote config "news_native_show" = "1"); the flag is read once a process.
        RemoteConfigRepository.stringCache["news_native_show"] = "1"
    }

    /**
     * Each row becomes "ad", "top", or the first word of its placement name, such as Editorial or
     * Sponsored; any other row type fails the cast.
     */
    private fun rows(adapter: HomeFeedAdapter) = adapter.data.map {
        when (it) {
            is AdItem -> "ad"
            is TaboolaTopNews -> "top"
            else -> (it as TaboolaPlacementSection).name!!.substringBefore(' ')
        }
    }

    @Test
    fun pagesThroughTheServersNewsWithTopNewsFirstAndAnAdAfterEverySecondEntry() {
        val activity = Robolectric.buildActivity(TaboolaNewsActivity::class.java).setup().get()
        val adapter = activity.binding.recyclerView.adapter as HomeFeedAdapter
        // The load-more status moves from Complete to Loading on each request and reaches End once
        // the server has no further page.
        val loadMore = adapter.loadMoreModule
        // Scrolling to the end loads the next page; the server's twelve articles fill two pages.
        idleUntil {
            // Whenever a page has finished loading, the next load is started as a scroll to the
            // end would; End stops the loop.
            if (adapter.data.isNotEmpty() && loadMore.loadMoreStatus == LoadMoreStatus.Complete) loadMore.loadMoreToLoading()
            loadMore.loadMoreStatus == LoadMoreStatus.End
        }

        // Each page has five sections, with an ad after every second entry; on page one the top
        // row counts as the first entry.
        val page = listOf("Editorial", "ad", "Editorial", "Sponsored", "ad", "Editorial", "Editorial", "ad")
        // Only the first page leads with its first sponsored section as top news.
        assertEquals(listOf("top") + page + listOf("Sponsored") + page, rows(adapter))
        val articles = adapter.data.filterIsInstance<TaboolaPlacementSection>().flatMap { it.list!! }.map { it!!.url }
        // URLs are taken only from TaboolaPlacementSection rows, and repeated URLs collapse in the
        // set.
        assertEquals(11, articles.toSet().size)
    }

    @Test
    fun tappingAnArticleOpensItsPage() {
        val activity = Robolectric.buildActivity(TaboolaNewsActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        val adapter = list.adapter as HomeFeedAdapter
        // More than two rows means the first page has put sections into the adapter.
        idleUntil { adapter.data.size > 2 }
        // The tap goes to the first section row and must open that section's first article.
        val position = adapter.data.indexOfFirst { it is TaboolaPlacementSection }
        row(list, position).performClick()

        val page = shadowOf(activity).nextStartedActivity
        assertEquals(TaboolaWebViewActivity::class.java.name, page.component!!.className)
        // The url extra must equal the first article of the tapped section.
        assertEquals((adapter.data[position] as TaboolaPlacementSection).list!![0]!!.url, page.getStringExtra("url"))
    }

    @Test
    fun pullingDownReloadsTheFirstPageInsteadOfAddingTheNext() {
        val activity = Robolectric.buildActivity(TaboolaNewsActivity::class.java).setup().get()
        val adapter = activity.binding.recyclerView.adapter as HomeFeedAdapter
        idleUntil { adapter.data.isNotEmpty() }
        val firstPage = rows(adapter)

        // what a pull gesture ends in: the spinner on, then the layout's refresh listener
        val refresh = activity.binding.refreshLayout
        // Set first, the way a pull turns the spinner on; the wait below treats the spinner going
        // off as the end of the reload.
        refresh.isRefreshing = true
        // SwipeRefreshLayout has no public getter for its refresh listener, so the private
        // mListener field is read by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !refresh.isRefreshing }
        // The rows match the first page, so the refresh replaced it rather than appending page
        // two.
        assertEquals(firstPage, rows(adapter))
    }
}
