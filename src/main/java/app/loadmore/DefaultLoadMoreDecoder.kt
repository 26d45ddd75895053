/*
 * Concrete load-more footer: it inflates layout_item_loadmore and maps the loading, complete, fail
 * and end views to a progress bar and three text views in that layout.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import app.util.inflate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R

/**
 * All four ids must belong to the layout inflated in inflateLoadMoreView, because the holder is
 * built on that view.
 */
class DefaultLoadMoreDecoder : AbstractLoadMoreDecoder() {
    override fun inflateLoadMoreView(parent: ViewGroup): View {
        return parent.inflate(R.layout.layout_item_loadmore)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.pb_loading)
    }

    override fun getCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_loading_complete)
    }

    override fun getFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_loading_fail)
    }

    override fun getEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_loading_all_complete)
    }
}
