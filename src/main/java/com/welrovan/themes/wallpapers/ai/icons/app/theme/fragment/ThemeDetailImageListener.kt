package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import v0.h_2

class ThemeDetailImageListener(
    private val fragment: ThemeDetailFragment
) : RequestListener<Drawable> {
    /**
     * Both callbacks hide the loading view, so it clears whether a drawable arrives or loading
     * fails.
     */
    override fun a(resource: Drawable?, model: Any, dataSource: DataSource) {
        fragment.binding.loadingView.visibility = View.GONE
    }

    override fun b(e: GlideException?, target: h_2<Drawable>) {
        fragment.binding.loadingView.visibility = View.GONE
    }
}
