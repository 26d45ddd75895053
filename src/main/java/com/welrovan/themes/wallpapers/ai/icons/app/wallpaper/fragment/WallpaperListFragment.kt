/*
 * Shows wallpapers in a two-column grid with pull-to-refresh and automatic load-more, and opens a
 * preview when an item is tapped. loadData asks WallViewModel for the first or the next page.
 * Results return through the data flow collected in initObserves and are applied by
 * PageDataCollector, which reaches into commonViewModel, wallpaperAdapter and binding. Scrolling
 * hides or shows the VIP banner through VipTabAnimator, but only once loading has settled, the
 * loading animation is gone and the user is not premium.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.BaseBindingFragment
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipTabAnimator
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.adapter.WallpapersAdapter
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.viewmodel.WallViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import databinding.WallpaperListBinding
import kotlinx.coroutines.launch

class WallpaperListFragment : BaseBindingFragment<ViewBinding>() {

    /**
     * Public so that PageDataCollector can show or hide the placeholder and stop the loading
     * animation.
     */
    val commonViewModel: PlaceholderViewModel by viewModels()

    private val wallViewModel: WallViewModel by viewModels()

    /**
     * A single lazily created adapter, also filled by PageDataCollector.
     */
    val wallpaperAdapter by lazy { WallpapersAdapter() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return WallpaperListBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(binding as WallpaperListBinding) {
            swipeRefresh.setColorSchemeResources(com.welrovan.themes.wallpapers.ai.icons.R.color.watermelon)
            // Hands the placeholder model the views it shows and hides for loading and empty
            // states.
            commonViewModel.lottieView = lottieLayout.lottieView
            commonViewModel.imageView = placeholderLayout.imageView
            commonViewModel.textView = placeholderLayout.textView
            // A pull refresh reloads from the first page.
            swipeRefresh.setOnRefreshListener { loadData(false) }
            commonViewModel.startAnimation()
            wallpaperAdapter.loadMoreModule.setOnLoadMoreListener { loadData(true) }
            wallpaperAdapter.loadMoreModule.isAutoLoadMore = true
            // Load-more is not triggered while the items do not fill the screen.
            wallpaperAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            recyclerView.setHasFixedSize(true)
            val layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions past the data, such as the load-more footer, take both
                        // columns: with 6 items, position 6 gets span 2 and positions 0 to 5 get
                        // span 1.
                        return if (position >= wallpaperAdapter.data.size) 2 else 1
                    }
                }
            }
            recyclerView.apply {
                adapter = wallpaperAdapter
                setLayoutManager(layoutManager)
            }
            wallpaperAdapter.setOnItemClickListener { _, _, position ->
                (wallpaperAdapter.getItem(position) as? PageItem)?.let {
                    startWallpaperActivity(requireActivity(), it)
                }
            }

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // 缓存 VIP 横幅引用
                private val overlayRoot = (activity as MainActivity).binding.rlVipBanner

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // 静止时只恢复一次
                            if (shouldShowVipBanner() && !VipTabAnimator.isShown) {
                                // Shows the banner again once scrolling stops, even if a small
                                // drag never crossed the scroll threshold.
                                VipTabAnimator.animate(overlayRoot, true)
                            }
                        }
                        else -> {/* DRAGGING 或 SETTLING 时不干预 */}
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (shouldShowVipBanner()) {
                        when {
                            // Per-frame thresholds: dy 12 hides the banner, dy -10 shows it, and
                            // dy 10 or -9 leave it as it is.
                            dy > 10 -> {
                                // 向下滚动，隐藏
                                if (VipTabAnimator.isShown) {
                                    VipTabAnimator.animate(overlayRoot, false)
                                }
                            }

                            dy <= -10 -> {
                                // 向上滚动，显示
                                if (!VipTabAnimator.isShown) {
                                    VipTabAnimator.animate(overlayRoot, true)
                                }
                            }
                            // dy 在 -10..10 之间，不干预
                        }
                    }
                }
            })
            // The first page is requested as soon as the views are set up.
            loadData(false)
        }
    }

    /**
     * 判断是否应该展示 VIP 横幅
     */
    private fun shouldShowVipBanner(): Boolean {
        // False while a load is running or has failed, while the loading animation is visible or
        // lottieView is null, or for premium users.
        return (wallpaperAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Complete
                || wallpaperAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End)
                && commonViewModel.lottieView?.visibility == View.GONE &&
                !isPremium()
    }

    fun startWallpaperActivity(hostActivity: FragmentActivity, item: PageItem) {
        // 先把壁纸数据发给预览页，再启动预览页
        lifecycleScope.launch {
            // The emit runs in a launched coroutine, so the start call below does not wait for it
            // to finish.
            WallpaperPreviewActivity.itemFlow.emit(item)
        }
        WallpaperPreviewActivity.start(hostActivity)
    }

    override fun initObserves() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle and is cancelled when the view is
            // destroyed; one collector instance handles every emission.
            wallViewModel.data.collect(PageDataCollector(this@WallpaperListFragment))
        }
    }

    private fun loadData(isLoadMore: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The result is not returned here; it arrives later through wallViewModel.data and is
            // applied by PageDataCollector.
            wallViewModel.loadData(isLoadMore)
        }
    }
}
