/*
 * Callback on a nullable boolean pair: any non-null pair hides the bound ad card's title view;
 * null changes nothing.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.view.View
import app.ui.binding.AdCardItemBinding

internal class LoadSetWallNativeAdCallback(private val binding: AdCardItemBinding) :
    (Pair<Boolean, Boolean>?) -> Unit {
    override fun invoke(pair: Pair<Boolean, Boolean>?) {
        pair ?: return
        binding.titleView.visibility = View.GONE
    }
}
