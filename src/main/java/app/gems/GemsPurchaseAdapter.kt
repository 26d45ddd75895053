/*
 * Recycler adapter that shows BaseSlot.ExtendedSlot items through a single data-binding item
 * binder. The binder inflates the row layout, and convert hands the binding, the item and this
 * adapter to viewModel.bindItem, so all row content and behaviour come from the view model. Click
 * and child-click binding are overridden to do nothing, so the adapter attaches no click listeners
 * of its own.
 */
package app.gems

import android.view.LayoutInflater
import android.view.ViewGroup
import app.state.BaseSlot
import app.ui.binding.AbstractTextBinding
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import viewmodel.GemsPurchaseViewModel

class GemsPurchaseAdapter(viewModel: GemsPurchaseViewModel) : BaseBinderAdapter(null) {

    inner class PurchaseItemBinder(val viewModel: GemsPurchaseViewModel) :
        BaseItemBinder<Any, BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // The holder is created as BaseDataBindingHolder because convert casts to that type to
            // read an AbstractTextBinding.
            return BaseDataBindingHolder<AbstractTextBinding>(
                LayoutInflater.from(parent.context).inflate(
                    2131624267,
                    parent,
                    false
                )
            )
        }

        override fun convert(holder: BaseViewHolder, data: Any) {
            val binding = (holder as BaseDataBindingHolder<AbstractTextBinding>).dataBinding
            // A null binding leaves the row unbound instead of failing.
            if (binding != null) {
                viewModel.bindItem(binding, data as BaseSlot.ExtendedSlot, this@GemsPurchaseAdapter)
            }
        }
    }

    init {
        // Only ExtendedSlot has a binder registered here, so items of any other class have no
        // binder in this adapter.
        addItemBinder(BaseSlot.ExtendedSlot::class.java, PurchaseItemBinder(viewModel))
    }

    override fun bindChildClick(viewHolder: BaseViewHolder, viewType: Int) {}
    override fun bindClick(viewHolder: BaseViewHolder) {}
}
