/*
 * On click, sends the row's current layout position and its possibly null custom URL to the
 * adapter's editFlow on the app coroutine scope; IconChangerAdapter attaches one of these to each
 * row's third icon.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter

import android.view.View
import com.android.launcher3.AppInfo
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import kotlinx.coroutines.launch

class EditClickListener(
    private val adapter: IconChangerAdapter,
    private val holder: BaseDataBindingHolder<*>,
    private val item: AppInfo
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val layoutPosition = holder.layoutPosition
        val customUrl = item.customUrl
        AppCoroutineScope.instance.launch {
            adapter.editFlow.emit(Pair(layoutPosition, customUrl))
        }
    }
}
