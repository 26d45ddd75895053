/*
 * Tracks the load-more footer of a BaseQuickAdapter list and decides when to ask the listener for
 * the next page. checkLoadMore receives the current bound position. Near the end, with status
 * Complete, it sets Loading and calls onLoadMore. The caller reports back through loadMoreComplete
 * or loadMoreEnd, which change status and notify the footer row at getLoadMorePosition. When
 * scrollCheckDone is false, each completion also blocks loading until a delayed check shows the
 * list overflows the screen.
 */
package loadmore

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.loadmore.AbstractLoadMoreDecoder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import loadmore.listener.LoadMoreListener
import loadmore.view.DefaultLoadMoreView

class LoadMoreHelper(
    val adapter: BaseQuickAdapter<*, *>
) {
    @JvmField
    var loadMoreListener: LoadMoreListener? = null

    /**
     * Set by loadMoreEnd; when it is true and status is End, canLoadMore() turns false and the
     * footer row counts as removed.
     */
    private var loadEnded = false
    @JvmField
    var loadMoreEnabled = false
    /**
     * Separate from canLoadMore(): checkRecyclerViewScrollable clears it and only its delayed
     * check restores it, and checkLoadMore stays blocked in between.
     */
    private var canLoadMore = true
    /**
     * Only Complete lets checkLoadMore fire; Loading is set before each listener call, so repeated
     * binds do not request twice.
     */
    var status = LoadMoreStatus.Complete

    private var loadMoreView: AbstractLoadMoreDecoder = DefaultLoadMoreView

    var loadEnabled = true

    var scrollCheckDone = true


    private var preloadCount = 1

    /**
     * With gone true the footer row is removed and canLoadMore() stays false afterwards; with
     * false the row stays and is rebound in the End state. Does nothing if canLoadMore() is
     * already false.
     */
    fun loadMoreEnd(gone: Boolean = true) {
        if (canLoadMore()) {
            loadEnded = gone
            status = LoadMoreStatus.End
            if (gone) {
                adapter.notifyItemRemoved(getLoadMorePosition())
            } else {
                adapter.notifyItemChanged(getLoadMorePosition())
            }
        }
    }

    fun checkLoadMore(currentPosition: Int) {
        if (!loadEnabled) {
            return
        }
        // 已经全部加载完毕，无需触发加载更多
        if (!canLoadMore()) {
            return
        }

        // Example: 21 items and preloadCount 1 give a threshold of 20, so positions 0 to 19 return
        // here and position 20 triggers.
        if (currentPosition < adapter.getItemCount() - preloadCount) return

        // 状态不复位
        if (status != LoadMoreStatus.Complete) return

        if (status == LoadMoreStatus.Loading) return


        if (!canLoadMore) return

        invokeLoadMoreListener()
    }

    // 父listview或者recyclerview等 是否滚动至底部
    fun checkRecyclerViewScrollable() {
        if (scrollCheckDone) return
        // Loading is blocked first; after 50 ms the posted check re-enables it only if the items
        // do not all fit on screen.
        canLoadMore = false
        val recyclerView: RecyclerView? = adapter.mRecyclerView
        if (recyclerView != null) {
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.getLayoutManager()
            if (layoutManager != null) {
                if (layoutManager is LinearLayoutManager) {
                    recyclerView.postDelayed(Runnable {
                        val roLinearLayoutManager = layoutManager as LinearLayoutManager?
                        val isAtBottom: Boolean =
                            roLinearLayoutManager!!.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()
                        val isAtTop: Boolean =
                            roLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
                        // Example: with 10 items, positions 0 and 9 both fully visible mean the
                        // list fits, so loading stays blocked.
                        if (!(isAtBottom && isAtTop)) {
                            canLoadMore = true
                        }
                    }, 50)
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    recyclerView.postDelayed(Runnable {
                        val roGridLayoutManager = layoutManager as StaggeredGridLayoutManager?
                        val spanCount: Int = roGridLayoutManager!!.getSpanCount()
                        val into: IntArray = IntArray(spanCount)
                        roGridLayoutManager.findLastCompletelyVisibleItemPositions(into)
                        // The largest fully visible position over all spans stands for the bottom;
                        // spans reporting 7 and 8 with 9 items give 8 + 1 == 9, so loading stays
                        // blocked. This branch checks only the bottom.
                        var firstOrLastVisiblePosition = -1

                        if (spanCount != 0) {
                            for (position in into) {
                                if (position > firstOrLastVisiblePosition) {
                                    firstOrLastVisiblePosition = position
                                }
                            }
                        }

                        if (firstOrLastVisiblePosition + 1 != adapter.getItemCount()) {
                            canLoadMore = true
                        }
                    }, 50)
                }
            }
        }
    }

    /**
     * Header and footer count as one row each, so a header, 10 items and a footer put the
     * load-more row at 12. With an empty view it returns -1.
     */
    fun getLoadMorePosition(): Int {
        return if (adapter.hasEmptyView()) {
            -1
        } else {
            (if (adapter.hasHeaderLayout()) 1 else 0) +
                    adapter.data.size + (if (adapter.hasFooterLayout()) 1 else 0)
        }
    }

    /**
     * False without a listener, when disabled, after loadMoreEnd(true), or while the data list is
     * empty.
     */
    fun canLoadMore(): Boolean {
        if (loadMoreListener == null || !loadMoreEnabled) return false
        if (status == LoadMoreStatus.End && loadEnded) return false
        return !adapter.data.isEmpty()
    }

    private fun invokeLoadMoreListener() {
        status = LoadMoreStatus.Loading
        val recyclerView: View? = adapter.mRecyclerView
        if (recyclerView != null) {
            // Posting defers onLoadMore until the view's current message, such as a bind pass, has
            // finished.
            recyclerView.post(Runnable { loadMoreListener?.onLoadMore() })
        } else {
            loadMoreListener?.onLoadMore()
        }
    }

    fun loadMoreComplete() {
        if (!canLoadMore()) return
        status = LoadMoreStatus.Complete
        adapter.notifyItemChanged(getLoadMorePosition())
        checkRecyclerViewScrollable()
    }

    /**
     * Manual trigger used for retry: unlike checkLoadMore it ignores canLoadMore() and the scroll
     * gate, and refuses only while already Loading.
     */
    fun loadMore() {
        if (status == LoadMoreStatus.Loading) return
        status = LoadMoreStatus.Loading
        adapter.notifyItemChanged(getLoadMorePosition())
        invokeLoadMoreListener()
    }

    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        val oldCanLoadMore: Boolean = canLoadMore()
        this.loadMoreEnabled = loadMoreEnabled
        val newCanLoadMore: Boolean = canLoadMore()
        // Compares canLoadMore() before and after the switch to add or remove the footer row;
        // turning it on with a listener and data inserts the row and resets status to Complete.
        if (oldCanLoadMore) {
            if (!newCanLoadMore) {
                adapter.notifyItemRemoved(getLoadMorePosition())
            }
        } else {
            if (newCanLoadMore) {
                status = LoadMoreStatus.Complete
                adapter.notifyItemInserted(getLoadMorePosition())
            }
        }
    }

    fun setLoadMoreListener(loadMoreListener: LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
        setLoadMoreEnabled(true)
    }


}
