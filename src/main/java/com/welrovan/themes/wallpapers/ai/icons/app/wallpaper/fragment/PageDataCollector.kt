/*
 * Applies each page result from the wallpaper list's data flow to the fragment's adapter,
 * placeholder views and refresh and load-more controls. It first tries to show the VIP banner for
 * non-premium users whose banner is hidden. It then flattens the sections into one item list,
 * appending it on a load-more and replacing the list otherwise. Last, it stops the refresh spinner
 * and sets the load-more state from hasLoadMore and from whether the device is online.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipTabAnimator
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageDataSet
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.PlaceholderViewModel
import databinding.WallpaperListBinding
import kotlinx.coroutines.flow.FlowCollector
import android.content.Context
import android.net.ConnectivityManager

class PageDataCollector(private val fragment: WallpaperListFragment) : FlowCollector<PageDataSet?> {
    override suspend fun emit(value: PageDataSet?) {
        // Any exception from the activity cast or the banner animation is swallowed here, so the
        // page data below is still applied.
        runCatching {
            val overlayRoot = (fragment.activity as MainActivity).binding.rlVipBanner
            if (!isPremium() && !VipTabAnimator.isShown) {
                VipTabAnimator.animate(overlayRoot, true)
            }
        }
        // A null value or null sections give an empty list, and null item lists count as empty:
        // sections holding 3, null and 2 items give 5 items in order.
        var pageSections: List<PageItem> = value?.sections?.flatMap { it.items.orEmpty() } ?: emptyList()
        // An empty load-more page changes nothing in the adapter.
        if (value?.isLoadMore == true) {
            if (pageSections.isNotEmpty()) {
                fragment.wallpaperAdapter.addData(pageSections)
            }
        } else {
            // An empty refresh result keeps rows already shown; the placeholder appears only when
            // the adapter holds no data at all.
            if (pageSections.isEmpty()) {
                if (fragment.wallpaperAdapter.data.isEmpty()) {
                    PlaceholderViewModel.showViews(fragment.commonViewModel)
                } else {
                    fragment.commonViewModel.hideViews()
                }
            } else {
                fragment.commonViewModel.hideViews()
                fragment.wallpaperAdapter.setList(
                    pageSections
                )
            }
        }
        with(fragment.binding as WallpaperListBinding) {
            swipeRefresh.isRefreshing = false
            fragment.commonViewModel.stopAnimation()
            // A null value or null hasLoadMore counts as false, so the footer is marked as ended.
            if (value?.hasLoadMore == true) {
                fragment.wallpaperAdapter.loadMoreModule.loadMoreComplete()
            } else {
                fragment.wallpaperAdapter.loadMoreModule.loadMoreEnd()
            }

            fragment.activity?.run {
                // 检查网络状态
                val networkInfo = try {
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                } catch (_: Exception) {
                    null
                }

                // A failure while reading network info is treated as offline.
                val isConnected = networkInfo != null && networkInfo.isConnected

                // 如果网络可用，按是否还有更多数据设置加载更多
                if (isConnected) {
                    // When online, load-more follows hasLoadMore; when offline it stays enabled,
                    // so a later scroll can trigger another load attempt.
                    fragment.wallpaperAdapter.loadMoreModule.isEnableLoadMore = value?.hasLoadMore ?: false
                } else {
                    // 网络不可用时启用加载更多
                    fragment.wallpaperAdapter.loadMoreModule.isEnableLoadMore = true
                }
            }
        }
    }
}
