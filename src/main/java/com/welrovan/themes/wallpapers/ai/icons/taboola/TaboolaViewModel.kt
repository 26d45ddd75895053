/*
 * Fetches Taboola news placements off the main thread, orders editorial and sponsored sections
 * into one feed list, optionally adds ad items between them, and emits the result as NewsData on a
 * shared flow. A mutex runs overlapping calls one after another, so the session token read before
 * a fetch and stored after it stays consistent from page to page. A reload resets the session to
 * "init", which decides whether the first sponsored section is wrapped as top news and whether the
 * page counts as load-more.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.NewsData
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementSection
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaTopNews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ads.AdItem

class TaboolaViewModel : ViewModel() {


    /**
     * Token sent with each fetch; "init" marks a fresh feed, and it is replaced by a non-empty
     * session from each response.
     */
    private var session = "init"
    private val loadMutex = Mutex()
    /**
     * Created on first access and reused for every request from this view model.
     */
    private val viewId by lazy {
        System.currentTimeMillis().toString()
    }

    /**
     * No replay buffer, so a collector that subscribes after an emit misses that page.
     */
    private val newsEvents = MutableSharedFlow<NewsData>()
    val news: SharedFlow<NewsData> = newsEvents.asSharedFlow()

    fun loadData(isReQuest: Boolean) {
        viewModelScope.launch {
            // Each queued call waits here, so it uses the session stored by the previous call.
            loadMutex.withLock {
            if (isReQuest) {
                session = "init"
            }
            withContext(Dispatchers.IO) {
                val data = TaboolaHelper.getTaboolaData(session, viewId, TaboolaHelper.newsPlacement)
                val placements = data?.placements?.filterNotNull() ?: emptyList()

                val listPlacements = mutableListOf<Any>()

                // Sections whose names contain neither "Editorial" nor "Sponsored" are left out of
                // the feed.
                val normals = placements.filter { it.name?.contains("Editorial") == true }
                // Each sponsored section is consumed once, in order
                val sponsored = placements.filter { it.name?.contains("Sponsored") == true }.toMutableList()

                // Copies the section's events and name onto each of its items so every item
                // carries them on its own.
                fun applyPlacement(placement: TaboolaPlacementSection) {
                    placement.list?.forEach {
                        it?.events = placement.events
                        it?.placementName = placement.name
                    }
                }

                normals.forEachIndexed { index, taboolaPlacementSection ->
                    applyPlacement(taboolaPlacementSection)
                    // ! tin nong
                    if (index == 0) {
                        // On a fresh feed the first sponsored section is wrapped as TaboolaTopNews
                        // ahead of the first editorial; on later pages it is added unwrapped.
                        if (session == "init") {
                            if (sponsored.isNotEmpty()) {
                                val top = sponsored.removeFirst()
                                applyPlacement(top)
                                TaboolaHelper.reportTaboolaTrack(top.list)

                                listPlacements.add(
                                    TaboolaTopNews(top)
                                )
                            }
                            listPlacements.add(taboolaPlacementSection)
                        } else {
                            if (sponsored.isNotEmpty()) {
                                val top = sponsored.removeFirst()
                                applyPlacement(top)
                                TaboolaHelper.reportTaboolaTrack(top.list)
                                listPlacements.add(top)
                            }
                            // ! tin normal
                            listPlacements.add(taboolaPlacementSection)
                        }
                    } else if (index % 2 == 1) {
                        // ! tin normal
                        listPlacements.add(taboolaPlacementSection)
                        // After each odd-indexed editorial, one sponsored section follows while
                        // any remain; editorials E0 to E3 with S0 to S2 on a fresh feed give
                        // Top(S0), E0, E1, S1, E2, E3, S2.
                        if (sponsored.isNotEmpty()) {
                            val top = sponsored.removeFirst()
                            applyPlacement(top)
                            TaboolaHelper.reportTaboolaTrack(top.list)
                            listPlacements.add(top)
                        }
                    } else {
                        // ! tin normal
                        listPlacements.add(taboolaPlacementSection)
                    }
                    // Tracking for the editorial is reported after any sponsored section placed
                    // with it.
                    TaboolaHelper.reportTaboolaTrack(taboolaPlacementSection.list)
                }

                val result = if (TaboolaHelper.INSERT_AD) {
                    mutableListOf<Any>().apply {
                        listPlacements.forEachIndexed { index, any ->
                            add(any)
                            // An AdItem follows every second element, so five elements get ads
                            // after positions 1 and 3.
                            if (index % 2 == 1) {
                                add(AdItem())
                            }
                        }
                    }
                } else {
                    listPlacements
                }
                val newsData = NewsData(result).apply {
                    // Load more stays enabled while the response returned any placements.
                    this.hasLoadMore = placements.isNotEmpty()
                    // Read before the session is updated below, so the first page after a reset
                    // reports false.
                    this.isLoadMore = session != "init"
                }

                val session = data?.user?.session
                // A missing or empty session keeps the current token.
                if (session.isNullOrEmpty().not()) {
                    this@TaboolaViewModel.session = session!!
                }

                withContext(Dispatchers.Main) {
                    newsEvents.emit(newsData)
                }
            }
            }
        }
    }
}
