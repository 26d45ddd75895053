/*
 * Shows theme packs in a two-column grid that ThemesViewModel fills one page at a time. The first
 * load and pull-to-refresh call loadData(false), and the adapter's load-more module calls
 * loadData(true). Each of these only starts the view model. Results come back through the flow
 * collected in initObservers, which appends or replaces the list, toggles the placeholder and
 * empty views, and sets the load-more state. A banner owned by MainActivity is shown or hidden
 * based on scroll direction and load state, tracked by VipTabAnimator's shared isBannerShown flag.
 * Tapping an item passes it to ThemePreviewActivity.starter.packFlow and opens that activity.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import app.ui.binding.ThemeListBinding
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.adapter.ThemesAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel.ThemesViewModel
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipTabAnimator
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import kotlinx.coroutines.launch
import t5.BaseBindingFragment

class ThemeListFragment : BaseBindingFragment<ThemeListBinding>() {

    /**
     * Receives the placeholder and empty-state views in initView, then drives them through
     * startAnimation, stopAnimation, showViews and hideViews.
     */
    private val commonViewModel by viewModels<PlaceholderViewModel>()
    private val themesViewModel by viewModels<ThemesViewModel>()
    private val themesAdapter by lazy { ThemesAdapter() }
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Time of the last accepted item tap, used with delayMs to ignore repeat taps. If a tap is
     * accepted at 1000 ms, a tap at 1400 ms gives 400, which is not over 500, so it is ignored; a
     * tap at 1600 ms gives 600 and opens the preview.
     */
    private var loadTimestamp = 0L
    private val delayMs = 500

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ThemeListBinding {
        return ThemeListBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        commonViewModel.lottieView = binding.placeholderLayout.lottieView
        commonViewModel.imageView = binding.emptyLayout.imageView
        commonViewModel.textView = binding.emptyLayout.textView
        binding.refreshLayout.setColorSchemeResources(2131099751)
        binding.refreshLayout.setOnRefreshListener {
            loadData(false)
        }
        // Runs until the first flow emission, where stopAnimation is called.
        commonViewModel.startAnimation()
        themesAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData(true)
        }
        themesAdapter.loadMoreModule.isAutoLoadMore = true
        // A first page shorter than the screen does not start a next-page load by itself.
        themesAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        binding.recyclerView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions at or past data.size belong to the load-more footer and take both
                    // columns. With 10 items, position 10 gets span 2.
                    return if (position >= themesAdapter.data.size) 2 else 1
                }
            }
        }
        binding.recyclerView.apply {
            adapter = themesAdapter
            layoutManager = gridLayoutManager
        }
        themesAdapter.setOnItemClickListener { _, _, position ->
            val item = themesAdapter.getItem(position) as ThemePackItem
            if (System.currentTimeMillis() - loadTimestamp > delayMs) {
                startThemeActivity(requireActivity(), item)
                loadTimestamp = System.currentTimeMillis()
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Looked up once when the listener is created, so the host activity must be a
            // MainActivity.
            private val banner = (activity as MainActivity).binding.rlVipBanner
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, a hidden banner comes back if shouldShowVipBanner
                    // allows it.
                    if (!VipTabAnimator.isBannerShown && shouldShowVipBanner()) {
                        VipTabAnimator.animateBanner(banner, true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (shouldShowVipBanner()) {
                    // A scroll of more than 10 px down hides the banner, and a scroll of 10 px or
                    // more up shows it. A dy of 11 hides, -10 shows, and 5 does nothing.
                    if (dy > 10 && VipTabAnimator.isBannerShown) { // 阈值可调节
                        VipTabAnimator.animateBanner(banner, false)
                    } else if (dy <= -10 && !VipTabAnimator.isBannerShown) {
                        VipTabAnimator.animateBanner(banner, true)
                    }
                }
            }
        })
        loadData(false)
    }

    private fun shouldShowVipBanner(): Boolean {
        // True only while load-more is Complete or End, not Loading or failed, and the lottie
        // placeholder is GONE. A null lottieView compares unequal to GONE, so the result is false.
        val isVisible =
            themesAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Complete || themesAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
        return isVisible && (commonViewModel.lottieView?.visibility == View.GONE && !isPremium())
    }

    internal fun startThemeActivity(activity: FragmentActivity, item: ThemePackItem) {
        // The item is emitted in a launched coroutine, and start() is called right away without
        // waiting for that emit.
        lifecycleScope.launch {
            ThemePreviewActivity.starter.packFlow.emit(item)
        }
        ThemePreviewActivity.starter.start(activity)
    }

    override fun initObservers() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            themesViewModel.flow.collect {
                // Every emission shows a hidden banner for non-premium users. runCatching absorbs
                // a failing MainActivity cast.
                runCatching {
                    val banner = (activity as MainActivity).binding.rlVipBanner
                    if (!isPremium() && !VipTabAnimator.isBannerShown) {
                        VipTabAnimator.animateBanner(banner, true)
                    }
                }
                // A null result, null sections or null items all produce an empty list.
                val list = it?.sections?.flatMap { section -> section.items.orEmpty() } ?: emptyList()
                if (it?.isLoadMore == true) {
                    if (list.isNotEmpty()) {
                        themesAdapter.addData(list)
                    }
                } else {
                    // An empty refresh shows the empty state only when nothing is displayed yet;
                    // otherwise the existing list stays.
                    if (list.isEmpty()) {
                        if (themesAdapter.data.isEmpty()) {
                            commonViewModel.showViews()
                        } else {
                            commonViewModel.hideViews()
                        }
                    } else {
                        commonViewModel.hideViews()
                        themesAdapter.setList(list)
                    }
                }
                binding.refreshLayout.isRefreshing = false
                commonViewModel.stopAnimation()
                // Complete lets the module request another page, while End marks that no more
                // pages follow.
                if (it?.hasLoadMore == true) {
                    themesAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    themesAdapter.loadMoreModule.loadMoreEnd()
                }
                activity?.let { a ->
                    val info: NetworkInfo? = try {
                        val connectivity: ConnectivityManager? = a.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        connectivity?.getActiveNetworkInfo()
                    } catch (e: Exception) {
                        null
                    }
                    // When connected, load-more follows hasLoadMore. When offline, or when the
                    // network lookup fails or returns null, load-more is enabled regardless of
                    // hasLoadMore.
                    if (info != null && info.isConnected) {
                        themesAdapter.loadMoreModule.isEnableLoadMore = it?.hasLoadMore ?: false
                    } else {
                        themesAdapter.loadMoreModule.isEnableLoadMore = true
                    }
                }
            }
        }
    }

    private fun loadData(isLoadMore: Boolean) {
        // Only asks the view model to load. Uses viewLifecycleOwner, so it must be called while
        // the fragment has a view.
        viewLifecycleOwner.lifecycleScope.launch {
            themesViewModel.loadData(isLoadMore)
        }
    }
}
