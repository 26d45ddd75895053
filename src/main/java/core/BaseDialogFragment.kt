package core

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Base of the app's dialog fragments: showDialog shows this dialog once, also after state is saved. */
abstract class BaseDialogFragment : DialogFragment() {

    private var isAddPending = false

    /** Does nothing without a manager, or when the manager is destroyed or this is already added or being added. */
    fun showDialog(manager: FragmentManager?, tag: String?) {
        if (manager == null || manager.isDestroyed || isAdded || isAddPending) return
        isAddPending = true
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAddPending = false
    }
}
