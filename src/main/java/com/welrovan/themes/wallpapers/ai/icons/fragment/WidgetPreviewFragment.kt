/*
 * Shows one widget in a non-scrolling, single-item list and puts its button behind a reward ad.
 * initAdapter reads the widget and size index that newInstance stores in the arguments. Tapping
 * the button emits on refreshFlow if the widget is unlocked or already added; otherwise it asks
 * RewardViewModel to show an ad. initObserves listens to rewardEvents: a true result records the
 * widget in WidgetManager and emits the size index on selectionFlow, and every event redraws the
 * list. Both flows sit in the companion object, so all instances share them.
 */
package com.welrovan.themes.wallpapers.ai.icons.fragment

import app.widgets.WidgetMultiProvider
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseBindingFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel.RewardViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ProgressDialogHolder
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import app.ui.binding.ListContainerBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class WidgetPreviewFragment : BaseBindingFragment<ViewBinding>() {

    private var widgetInfo: WidgetInfo? = null
    /**
     * Index into WidgetSize.values(); it stays 0 when the argument is absent.
     */
    private var widgetSize: Int = 0
    private val viewModel: RewardViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(2131624220, null, false)
        // If the inflated layout has no list view, this throws and names the missing resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131428440)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131428440)
            )
        return ListContainerBinding(view as LinearLayout, recyclerView)
    }

    private var adapter: WidgetMultiProvider? = null

    override fun initAdapter(savedInstanceState: Bundle?) {
        widgetInfo = arguments?.getParcelable("widget_info")
        widgetSize = arguments?.getInt("widget_size") ?: 0
        // Without a widget no adapter is created, so the later adapter calls and refreshAdapter do
        // nothing.
        if(widgetInfo == null) return
        adapter = WidgetMultiProvider(WidgetSize.values()[widgetSize],"widget_detail")
        (binding as ListContainerBinding).recyclerView.adapter = adapter
        (binding as ListContainerBinding).recyclerView.layoutManager =
            object : LinearLayoutManager(activity) {
                // Scrolling is off in both directions, so the single item stays fixed in place.
                override fun canScrollVertically() = false
                override fun canScrollHorizontally() = false
            }
        widgetInfo?.let { adapter?.setList(mutableListOf(it)) }
        // Only taps on this button id reach onItemChildClick; taps elsewhere on the item are not
        // routed there.
        adapter?.addChildClickViewIds(R.id.item_widget_btn)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter() {
        try {
            adapter?.notifyDataSetChanged()
        } catch (_: Throwable) {
        }
    }

    override fun initObserves() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.rewardEvents.collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    if(value){
                        widgetInfo?.let { WidgetManager.addWidget(it) }
                        // emit suspends until the current collectors take the value. If nothing is
                        // collecting, the value is dropped, because the flow keeps no replay.
                        lifecycleScope.launch {
                            selectionFlow.emit(Pair(true,widgetSize))
                        }
                    }
                    // Runs after both true and false results, so the item redraws with its current
                    // lock state either way.
                    refreshAdapter()
                }
            })

        }
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.data[position]
        if (item is WidgetInfo) {
            val progressDialog = ProgressDialogHolder.dialog
            // Taps are ignored while the shared progress dialog is showing.
            if (progressDialog != null && progressDialog.isShowing) {
                return
            }
            // A null lock counts as unlocked. A locked widget that WidgetManager already holds
            // also skips the ad.
            if(item.lock?.isLock != true || WidgetManager.containsWidget(item)){
                viewLifecycleOwner.lifecycleScope.launch {
                    refreshFlow.emit(true)
                }

            }else{
                viewModel.showRewardAd(requireActivity(), null, null)
            }

        }
    }


    companion object Factory {
        /**
         * Created with default settings, so there is no replay or buffer; emitters wait for
         * subscribers, and values sent with none are lost.
         */
        val selectionFlow = MutableSharedFlow<Pair<Boolean,Int>>()
        val refreshFlow = MutableSharedFlow<Boolean>()

        fun newInstance(data: WidgetInfo?,size: Int): WidgetPreviewFragment {
            val fragment = WidgetPreviewFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("widget_info", data)
                putInt("widget_size", size)
                putString("source","widget_detail")
            }
            return fragment
        }
    }
}
