/*
 * Hides the preview activity's progress bar when a Glide image request finishes, whether it
 * succeeds or fails.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.ui.binding.NativeAdLargeBinding

class PreviewImageLoadListener(
    private val activity: WallpaperPreviewActivity
) : com.bumptech.glide.request.RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: com.bumptech.glide.request.target.Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // This cast throws ClassCastException if the activity's binding is of any other type.
        val dialogBinding = activity.binding as NativeAdLargeBinding
        dialogBinding.progressBar.visibility = View.GONE
        // Returning false lets Glide go on and set the loaded resource on the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        val dialogBinding = activity.binding as NativeAdLargeBinding
        dialogBinding.progressBar.visibility = View.GONE
        // Returning false leaves the failure to Glide's normal handling, such as an error drawable
        // set on the request.
        return false
    }
}
