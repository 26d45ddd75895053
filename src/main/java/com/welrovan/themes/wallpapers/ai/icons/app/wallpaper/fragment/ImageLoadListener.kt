/*
 * Hides the detail fragment's progress bar once Glide finishes an image request, whether it
 * succeeds or fails. The fragment's binding is cast to LoadingStateBinding on each callback.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.binding.LoadingStateBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 图片加载监听器
 */
internal class ImageLoadListener(
    private val fragment: WallpaperDetailFragment
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        (fragment.binding as LoadingStateBinding).progressBar.visibility = View.GONE
        // Returning false lets Glide carry on with its usual failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        (fragment.binding as LoadingStateBinding).progressBar.visibility = View.GONE
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false
    }
}
