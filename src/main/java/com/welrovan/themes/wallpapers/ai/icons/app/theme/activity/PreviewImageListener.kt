package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import app.ui.binding.NativeAdBinding
import v0.h_2

// Hides the progress indicator once the preview image has loaded or failed to load.
class PreviewImageListener constructor(val activity: ThemePreviewActivity): RequestListener<Drawable> {
    /**
     * 8 is View.GONE. The bar is hidden on success and on failure alike, and the cast assumes the
     * activity's binding is a NativeAdBinding.
     */
    override fun a(resource: Drawable?, model: Any, dataSource: DataSource) {
        (activity.binding as NativeAdBinding).progressBar.setVisibility(8)
    }

    override fun b(e: GlideException?, target: h_2) {
        (activity.binding as NativeAdBinding).progressBar.setVisibility(8)
    }
}
