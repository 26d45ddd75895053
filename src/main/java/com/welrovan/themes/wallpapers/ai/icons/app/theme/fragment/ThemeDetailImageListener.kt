/*
 * Hides the detail screen's progress bar when the Glide image request finishes, whether it
 * succeeds or fails.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ThemeDetailImageListener(
    private val fragment: ThemeDetailFragment
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        fragment.binding.progressBar.visibility = View.GONE
        // Returning false lets Glide still hand the drawable to its target; returning true would
        // mark the event handled, and nothing would be drawn.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        fragment.binding.progressBar.visibility = View.GONE
        // On failure the progress bar is also hidden, and false lets Glide apply any error
        // placeholder itself.
        return false
    }
}
