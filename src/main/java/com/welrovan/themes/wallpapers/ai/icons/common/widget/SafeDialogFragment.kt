/*
 * A base DialogFragment with a show call that does nothing once state is saved and swallows
 * exceptions from show.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class SafeDialogFragment: DialogFragment(){

    fun showSafely(fragmentManager: FragmentManager, tag: String){
        if (!fragmentManager.isStateSaved) {
            try {
                show(fragmentManager, tag)
            } catch (e: Exception) {
            }
        }
    }
}
