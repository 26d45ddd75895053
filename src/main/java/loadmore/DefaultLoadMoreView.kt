package loadmore

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig

/** The load-more footer that every list adapter's load-more module uses unless it sets its own. */
object DefaultLoadMoreView {
    var loadMoreView: BaseLoadMoreView
        get() = LoadMoreModuleConfig.defLoadMoreView
        set(value) {
            LoadMoreModuleConfig.defLoadMoreView = value
        }
}
