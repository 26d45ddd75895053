/*
 * Shows a pull-to-refresh, endlessly loading list of news sections fed by TaboolaViewModel's news
 * flow. initData wires the placeholder views, load-more, item clicks and a placement ad, then asks
 * for the first load. Results come back through the flow collected in setupListeners, which
 * replaces or appends rows, shows or hides the placeholder and sets the load-more state. A scroll
 * listener rebinds visible ad rows whose banner placeholder is hidden, and onDestroy resets the
 * ads held by the ad binders before logging how many non-ad rows were shown.
 */
package com.welrovan.themes.wallpapers.ai.icons.taboola.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ui.home.adapter.HomeFeedAdapter as TaboolaNewsAdapter
import ads.AdItem
import analytics.Analytics
import base.BaseActivity
import app.ui.binding.RefreshListBinding
import kotlinx.coroutines.launch
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import com.welrovan.themes.wallpapers.ai.icons.taboola.TaboolaViewModel
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementSection
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaTopNews

class TaboolaNewsActivity : BaseActivity<RefreshListBinding>() {
    /**
     * Drives the placeholder animation and views that initData assigns to it; collected results
     * switch it between showing and hiding.
     */
    private val newsViewModel by viewModels<PlaceholderViewModel>()

    private val taboolaNewsAdapter by lazy {
        val center = TaboolaNewsAdapter("home")
        return@lazy center
    }

    private val taboolaViewModel: TaboolaViewModel by viewModels()
    
    /**
     * Read from the intent in initData and sent with the enter event.
     */
    private var source: String? = null

    override fun createBinding(): ViewBinding {
        return RefreshListBinding.inflate(layoutInflater)
    }

    override fun setupListeners() {
        binding.refreshLayout.setOnRefreshListener { loadData(true) }
        binding.image.setOnClickListener { onBackPressed() }

        lifecycleScope.launch {
            // Each emission either appends (isLoadMore) or replaces the list, and then always
            // updates the spinner, the animation and the load-more state.
            taboolaViewModel.news.collect { newsData ->
                val news = newsData.sections

                if (newsData.isLoadMore) {
                    if (news.isNotEmpty()) {
                        taboolaNewsAdapter.addData(news)

                    }
                } else {
                    // An empty first load or refresh shows the placeholder only when the adapter
                    // holds no rows; if earlier rows exist, they stay on screen and the
                    // placeholder is hidden.
                    if (news.isEmpty()) {
                        if (taboolaNewsAdapter.data.isEmpty()) {
                            PlaceholderViewModel.showViews(newsViewModel)
                        } else {
                            newsViewModel.hideViews()
                        }
                    } else {
                        newsViewModel.hideViews()
                        taboolaNewsAdapter.setList(news)
                    }
                }

                // Runs for every result, empty or not, so a failed refresh never leaves the
                // spinner running.
                binding.refreshLayout.isRefreshing = false
                newsViewModel.stopAnimation()

                // loadMoreComplete lets the next page be requested, while loadMoreEnd marks the
                // list as finished.
                if (newsData.hasLoadMore) {
                    taboolaNewsAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    taboolaNewsAdapter.loadMoreModule.loadMoreEnd()
                }

                // Any failure while querying connectivity leaves this false, which counts as
                // offline below.
                var networkAvailable = false
                try {
                    val connectivityManager =
                        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = connectivityManager.activeNetworkInfo
                    networkAvailable = networkInfo != null && networkInfo.isConnected
                } catch (e: Exception) {
                }
                // When offline, load-more stays enabled even if hasLoadMore is false, so reaching
                // the end still calls loadData(false) once the network returns.
                if (networkAvailable) {
                    taboolaNewsAdapter.loadMoreModule.isEnableLoadMore = newsData.hasLoadMore
                } else {
                    taboolaNewsAdapter.loadMoreModule.isEnableLoadMore = true
                }
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks visible rows only once scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager !is LinearLayoutManager) {
                        return
                    }
                    val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                    // The range includes the last visible row; with first 3 and last 6 it checks
                    // rows 3 to 6. runCatching absorbs failures from positions that have no item.
                    for (i in firstVisibleItemPos until lastVisibleItemPos + 1) {
                        runCatching {
                            val item = taboolaNewsAdapter.getItem(i)
                            if (item is AdItem) {
                                var placeholderState =
                                    taboolaNewsAdapter.getViewByPosition(
                                        i,
                                        R.id.bannerAdPlaceholder
                                    )?.visibility
                                // An ad row whose banner placeholder is GONE is rebound. If the
                                // view is not found, the value is null and the row is left as is.
                                if (placeholderState == View.GONE) {
                                    taboolaNewsAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        source = intent?.getStringExtra("source")

        newsViewModel.lottieView = binding.listPanel.lottieView
        newsViewModel.imageView = binding.adContainer.imageView
        newsViewModel.textView = binding.adContainer.textView
        binding.refreshLayout.setColorSchemeResources(R.color.news_detail_color)

        newsViewModel.startAnimation()

        // The placement ad is shown from the first tracked activity, or from this one if none is
        // tracked.
        var activity = ActivityTracker.getFirstActivity() ?: this
        AdManager.showPlacementAd(activity, "launcherNative", "left_top")

        // Load-more loads with init false. The first load in initData and pull-to-refresh pass
        // true.
        taboolaNewsAdapter.loadMoreModule.setOnLoadMoreListener { loadData(false) }
        // Load-more fires on its own at the end of the list, even when the first page doesn't fill
        // the screen.
        taboolaNewsAdapter.loadMoreModule.isAutoLoadMore = true
        taboolaNewsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        binding.recyclerView.adapter = taboolaNewsAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        taboolaNewsAdapter.setOnItemClickListener { _, _, position ->
            // A row shows its section's first article, which opens as on the home page.
            val item = taboolaNewsAdapter.getItem(position)
            // Both section rows and top-news rows resolve to a section, and any other row type
            // yields null and opens nothing.
            val section = item as? TaboolaPlacementSection ?: (item as? TaboolaTopNews)?.section
            val url = section?.list?.firstOrNull()?.url
            if (!url.isNullOrEmpty()) {
                TaboolaWebViewActivity.start(this, url)
            }
        }

        loadData(true)

        val bundle = Bundle()
        bundle.putString("source", source)
        Analytics.logEvent("news_list_enter", bundle)
    }

    override fun onDestroy() {
        // Used as the position of the current row, advancing in step with the loop over data.
        var feedBackNews = 0
        for (item in taboolaNewsAdapter.data) {
            val viewType = taboolaNewsAdapter.getItemViewType(feedBackNews++)
            var adBinder: TaboolaNewsAdapter.HomeAdBinder? = null
            try {
                // The cast throws for any binder that is not a HomeAdBinder, or for a null binder,
                // and the catch leaves adBinder null so those rows are skipped.
                adBinder = taboolaNewsAdapter.getItemBinderOrNull(viewType) as TaboolaNewsAdapter.HomeAdBinder
            } catch (e: Exception) {
            }
            // Several rows can share one binder, so its map can be visited again after it has
            // already been cleared, and that later pass finds nothing to reset.
            adBinder?.let {
                val loadedAds = it.loadedAds
                loadedAds.entries.forEach { entry ->
                    runCatching {
                        entry.value?.reset()
                    }
                }
                loadedAds.clear()
            }
        }
        binding.recyclerView.clearOnScrollListeners()

        var feedNewsCount = 0
        // Every row that is not an AdItem counts as news for the show event.
        for (item in taboolaNewsAdapter.data) {
            if ((item is AdItem).not()) {
                feedNewsCount++
            }
        }
        val bundle = Bundle()
        bundle.putString("numer", feedNewsCount.toString())
        Analytics.logEvent("news_list_show", bundle)

        // Runs only after the ad cleanup and logging above, which still read the adapter and
        // binding.
        super.onDestroy()
    }

    override fun isTransparent(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Back and the image click both finish every activity except the launcher, not just this
     * screen.
     */
    override fun onBackPressed() {
        ActivityTracker.finishAllExceptLauncher()
    }

    companion object {

        fun start(context: Activity, source: String) {
            val intent = Intent(context, TaboolaNewsActivity::class.java).apply {
                putExtra("source", source)
            }
            context.startActivity(intent)
        }

        /**
         * Loads news; init is true for the first load of the screen.
         */
        private fun TaboolaNewsActivity.loadData(init: Boolean) {
            // Only starts the request; its result reaches the screen through the news flow
            // collected in setupListeners.
            lifecycleScope.launch {
                taboolaViewModel.loadData(init)
            }
        }
    }

}
