/*
 * Glide request listener tied to a ThemePreviewActivity: the success and failure callbacks both
 * cast the activity's binding to NativeAdBinding and hide its progress bar.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ui.binding.NativeAdBinding

// Hides the progress indicator once the preview image has loaded or failed to load.
class PreviewImageListener constructor(val activity: ThemePreviewActivity): RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        (activity.binding as NativeAdBinding).progressBar.setVisibility(8)
        // Returning false lets Glide go on to place the drawable into the target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        (activity.binding as NativeAdBinding).progressBar.setVisibility(8)
        // False here leaves Glide's normal failure handling for the target in place.
        return false
    }
}
