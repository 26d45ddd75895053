/*
 * Starts applying the given URL as the wallpaper when tapped.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.view.View
import app.ui.binding.AdCardItemBinding

internal class DownloadClickListener(
    private val binding: AdCardItemBinding,
    private val fragment: WallpaperDetailFragment,
    private val url: String
) : View.OnClickListener {
    override fun onClick(v: View?): Unit = with(fragment) {
        // The shadow overlay is shown before the request starts and is not hidden here.
        this@DownloadClickListener.binding.shadowLayout.visibility = View.VISIBLE
        wallpaperViewModel.setWallpaperAndLockScreenOf(requireContext(), url, "wallpaper")
    }
}
