/*
 * One class serves two unrelated roles, chosen by how target is cast. As an item click listener,
 * target is the icon detail fragment and mode is a position in its adapter. As an accessibility
 * command, target is a SideSheetBehavior and mode is the requested state. A handler built for one
 * role throws ClassCastException if used in the other.
 */
package app.icons.detail

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.applovin.impl.adview.d0_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.sidesheet.SideSheetBehavior
import com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment.IconChangerDetailFragment
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Objects

class DetailClickHandler(@JvmField val target: Any, @JvmField val mode: Int) :
    AccessibilityViewCommand,
    OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val target = target as IconChangerDetailFragment
        val item = adapter.getItem(position)
        // Items that are not strings skip the update, but the dialog is still dismissed.
        if (item is String) {
            // runCatching swallows failures, such as mode falling outside the adapter's data.
            kotlin.runCatching {
                target.iconChangerAdapter.data[mode].customUrl = item
                target.iconChangerAdapter.notifyItemChanged(mode)
            }
        }
        target.dialog?.dismiss()
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val target = target  as SideSheetBehavior<*>
        Objects.requireNonNull(target)
        // Transient states are rejected, so only settled states can be requested.
        if (mode == SideSheetBehavior.STATE_DRAGGING || mode == SideSheetBehavior.STATE_SETTLING) {
            throw IllegalArgumentException(
                "STATE_" + (if (mode == SideSheetBehavior.STATE_DRAGGING) "DRAGGING" else "SETTLING") + " should not be set externally."
            )
        }
        val reference = target.o
        // With no referenced view, mode goes straight to b.
        if (reference == null || reference.get() == null) {
            target.b(mode)
        } else {
            val child = target.o.get() as View
            val finalState = mode
            val action = d0_2(target, finalState, 1)
            val parent = child.parent
            // If the parent is waiting for layout and the child is attached, the action is posted
            // so it runs after that layout pass; otherwise it runs right away.
            if (parent != null && parent.isLayoutRequested && ViewCompat.isAttachedToWindow(child)) {
                child.post(action)
            } else {
                action.run()
            }
        }
        // Reports the command as handled whenever the state check did not throw.
        return true
    }
}
