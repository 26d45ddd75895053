package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.ui.binding.NativeAdLargeBinding

/**
 * Hides the progress bar whether the image loads or fails.
 */
class PreviewImageLoadListener(
    private val activity: WallpaperPreviewActivity
) : com.bumptech.glide.request.g_2<Drawable> {
    override fun a(
        resource: Drawable?,
        model: Any,
        dataSource: DataSource
    ) {
        // The cast assumes the activity's binding is a NativeAdLargeBinding; any other type throws
        // ClassCastException.
        val dialogBinding = activity.binding as NativeAdLargeBinding
        dialogBinding.progressBar.visibility = View.GONE
    }

    override fun b(e: GlideException?, target: v0.h_2<Drawable>) {
        val dialogBinding = activity.binding as NativeAdLargeBinding
        dialogBinding.progressBar.visibility = View.GONE
    }
}
