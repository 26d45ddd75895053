package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.ui.binding.CardAdBinding

/**
 * Hides the progress bar whether the image loads or fails.
 */
class DetailImageLoadListener(
    private val activity: WallpaperDetailActivity
) : com.bumptech.glide.request.g_2<Drawable> {
    override fun a(
        resource: Drawable?,
        model: Any,
        dataSource: DataSource
    ) {
        // The cast assumes the activity's binding is a CardAdBinding; any other type throws
        // ClassCastException.
        val dialogCardAdBinding = activity.binding as CardAdBinding
        dialogCardAdBinding.progressBar.visibility = View.GONE
    }

    override fun b(e: GlideException?, target: v0.h_2<Drawable>) {
        val dialogCardAdBinding = activity.binding as CardAdBinding
        dialogCardAdBinding.progressBar.visibility = View.GONE
    }
}
