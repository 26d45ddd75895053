/*
 * Handles clicks on the theme detail screen. Mode 0 is the main action button, and any other mode
 * logs an analytics event, unlocks with coins and closes the unlock dialog.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.os.Bundle
import android.view.View
import analytics.Analytics

class ThemeDetailClickListener(
    private val fragment: ThemeDetailFragment, private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            // Main action: apply when the action button is shown, otherwise unlock
            0 -> {
                // When linearThird is visible, the click goes to checkPermission instead of any
                // unlock path.
                if (fragment.binding.statusBinding.linearThird.visibility == View.VISIBLE) {
                    fragment.checkPermission()
                } else {
                    val isAdLock = fragment.themeItem?.lock?.isAd == true
                    // Ad-locked items pick adType and all others pick coinType. For example, isAd
                    // true gives adType, which takes the else branch and unlocks directly. A coin
                    // unlock goes straight through only when ad unlock is disabled; otherwise the
                    // unlock dialog is shown.
                    when (val type = if (isAdLock) fragment.adType else fragment.coinType) {
                        fragment.coinType -> {
                            if (!fragment.isAdUnlockEnabled()) {
                                fragment.unlockByType(type)
                            } else {
                                fragment.showUnlockDialog()
                            }
                        }
                        else -> {
                            fragment.unlockByType(type)
                        }
                    }
                }
            }
            else -> {
                // The title may be null, in which case the "name" extra is put as null.
                Analytics.logEvent("theme_detail_unlock_click",
                    Bundle().apply { putString("name", fragment.themeItem?.title) })
                fragment.unlockByType(fragment.coinType)
                // unlockDialog may be null, and then nothing is dismissed.
                fragment.unlockDialog?.dismiss()
            }
        }
    }
}
