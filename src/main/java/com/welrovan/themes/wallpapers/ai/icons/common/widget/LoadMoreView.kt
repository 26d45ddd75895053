package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

class LoadMoreView : BaseLoadMoreView() {

    override fun getLoadingView(holder: BaseViewHolder): View {
        // This one container stands for every load-more state. It is the only view that
        // convert toggles.
        return holder.getView(R.id.loadMoreContainer)
    }

    // This layout has no separate view for this state; always throws
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return null!!
    }

    // This layout has no separate view for this state; always throws
    override fun getLoadEndView(holder: BaseViewHolder): View {
        return null!!
    }

    // This layout has no separate view for this state; always throws
    override fun getLoadFailView(holder: BaseViewHolder): View {
        return null!!
    }

    override fun getRootView(parent: ViewGroup): View {
        // The view is not attached to the parent here. The parent is used only to resolve layout
        // params; the adapter adds the view itself.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.app_loadmore_simple, parent, false)
    }

    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        when (loadMoreStatus) {
            // Complete, Fail and End look the same: the container is only hidden. This branch
            // never calls the getters that throw.
            LoadMoreStatus.Complete,
            LoadMoreStatus.Fail,
            LoadMoreStatus.End -> {
                getLoadingView(holder).visibility = View.GONE
            }

            LoadMoreStatus.Loading -> {
                getLoadingView(holder).visibility = View.VISIBLE
            }

            else -> {
            }

        }
    }

}
