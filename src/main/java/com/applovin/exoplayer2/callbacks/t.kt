package com.applovin.exoplayer2.callbacks

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment.IconChangerDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent.CustomContent
import com.welrovan.themes.wallpapers.ai.icons.taboola.activity.TaboolaWebViewActivity
import com.welrovan.themes.wallpapers.ai.icons.taboola.model.TaboolaPlacementSection

/** List click listener that forwards the click to the handler selected by [kind]. */
class t(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : OnItemClickListener, OnItemChildClickListener {

    /** Kind 14: a news section on the home screen's custom page opens its first article. */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val content = target as CustomContent
        val url = (adapter.getItem(position) as? TaboolaPlacementSection)?.list?.firstOrNull()?.url
        val activity = content.context as? Activity
        if (!url.isNullOrEmpty() && activity != null) {
            TaboolaWebViewActivity.start(activity, url)
        }
    }

    /**
     * Kind 11: a locked app row of the theme's icon tab asks for a rewarded ad; the fragment's
     * reward collector then unlocks the app at the editing position.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fragment = target as IconChangerDetailFragment
        fragment.iconChangerAdapter.editingPosition = position
        fragment.rewardViewModel.showRewardAd(fragment.requireActivity(), null, null)
    }
}
