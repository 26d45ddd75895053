/*
 * Click handler for the load-more footer that restarts loading through LoadMoreHelper.loadMore
 * when status is Fail or Complete; clicks during Loading or End do nothing.
 */
package loadmore

import android.view.View
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

/**
 * 重试点击事件
 */
class LoadMoreRetryListener(
    private val helper: LoadMoreHelper
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val loadMoreStatus: LoadMoreStatus = helper.status
        if (loadMoreStatus == LoadMoreStatus.Fail) {
            helper.loadMore()
        } else if (loadMoreStatus == LoadMoreStatus.Complete) {
            helper.loadMore()
        }
    }
}
