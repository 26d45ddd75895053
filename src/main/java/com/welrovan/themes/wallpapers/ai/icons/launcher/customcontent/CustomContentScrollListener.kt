/*
 * Watches the news list's scroll state and, once scrolling stops, asks the adapter to rebind each
 * visible ad row whose cardView_container view is GONE. For premium users it instead removes every
 * scroll listener from rvNews.
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import ads.AdItem

class CustomContentScrollListener(private val content: CustomContent) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // The check runs on every state change, so the listener removes itself on the first change
        // after premium status holds.
        if (isPremium()) {
            content.binding?.rvNews?.clearOnScrollListeners()
            return
        }

        // Only the idle state is handled, so no rebinding happens mid-drag or mid-fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lm = recyclerView.layoutManager
            if (lm is LinearLayoutManager) {
                val first = lm.findFirstVisibleItemPosition()
                val end = lm.findLastVisibleItemPosition()
                var i = first
                // The last visible position is inclusive, hence the +1. If nothing is visible,
                // both positions are -1, so limit is 0 and the loop runs once with i = -1.
                val limit = end + 1
                while (i < limit) {
                    // A failure at one position, such as a lookup at -1, is caught and ignored so
                    // the loop still moves on.
                    try {
                        val item = CustomContent.getNewsAdapter(content).getItem(i)

                        // Khởi tạo biến shouldClose ở đây để sử dụng sau khi khối if hoàn tất
                        var shouldClose = false

                        if (item is AdItem) {
                            val view = CustomContent.getNewsAdapter(content).getViewByPosition(i, R.id.cardView_container)
                            if (view != null && View.GONE == view.visibility) {
                                shouldClose = true
                            }
                        }

                        if (shouldClose) {
                            // Marks that row changed so the adapter binds it again.
                            CustomContent.getNewsAdapter(content).notifyItemChanged(i)
                        }
                    } catch (ignore: Throwable) { }
                    i++
                }
            }
        }
    }
}
