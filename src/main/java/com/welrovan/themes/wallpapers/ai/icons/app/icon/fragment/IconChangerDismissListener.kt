/*
 * When the dialog closes, empties the fragment's icon list adapter and clears the fragment's
 * dialog reference.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment

import android.content.DialogInterface

class IconChangerDismissListener(
    @JvmField val fragment: IconChangerDetailFragment
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        fragment.iconListAdapter.setList(null)
        fragment.dialog = null
    }
}
