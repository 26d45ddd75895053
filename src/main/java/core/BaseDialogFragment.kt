package core

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Base of the app's dialog fragments: showDialog shows this dialog once, also after state is saved. */
abstract class BaseDialogFragment : DialogFragment() {

    /** Does nothing without a manager, or when the manager is destroyed or this is already added. */
    fun showDialog(manager: FragmentManager?, tag: String?) {
        if (manager == null || manager.isDestroyed || isAdded) return
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
