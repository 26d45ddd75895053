/*
 * Hides the ad card item's title view whenever it is invoked with a non-null pair; null leaves the
 * view unchanged.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.view.View
import app.ui.binding.AdCardItemBinding

internal class TitleVisibilityListener(
    private val binding: AdCardItemBinding
) : (Pair<Boolean, Boolean>?) -> Unit {
    override fun invoke(state: Pair<Boolean, Boolean>?) {
        if (state == null) return
        binding.titleView.visibility = View.GONE
    }
}
