/*
 * A dialog fragment offering to open the icon changer. Its positive button starts
 * IconChangerActivity with the source "wallpaper_success", and its cancel button only closes the
 * dialog.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.icon.activity.IconChangerActivity

/**
 * Offered on the wallpaper success screen: customizing the icons opens the icon changer.
 */
class CustomIconsDialogFragment : DialogFragment() {

    /**
     * Building the dialog in onCreateDialog lets DialogFragment rebuild it when the fragment is
     * recreated. The lambda calls requireContext, which throws if the fragment is no longer
     * attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.wallpaper_set_success_subtitle)
            .setPositiveButton(R.string.open) { _, _ ->
                startActivity(Intent(requireContext(), IconChangerActivity::class.java).putExtra("source", "wallpaper_success"))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
