/*
 * A full-screen preview that loads the wallpaper URL from its intent into a fixed-size image and
 * closes when the other image view is tapped. The view binding is assembled by hand and fails with
 * the resource name of whichever required child is missing.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import core.BaseActivity
import app.ui.binding.ImageOverlayBinding
import extensions.toGlideModel

class WallpaperLauncherPreviewActivity : BaseActivity<ImageOverlayBinding>() {

    /**
     * The target width is 74% of the screen width; for example, 1080 px gives 799.
     */
    private val width by lazy {
        (SystemUtils.screenWidth * 0.74f).toInt()
    }
    /**
     * The height is twice the width, giving a 1:2 portrait box (799 gives 1598).
     */
    private val height by lazy {
        width * 2
    }

    override fun inflateBinding(): ImageOverlayBinding {
        val view = layoutInflater.inflate(2131623980, null, false)
        val root = view as RelativeLayout
        // Tracks which child view is being looked up, for the error message
        var missingId = 2131427949
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131427949)
        if (imageView != null) {
            missingId = 2131427977
            val overlayImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131427977)
            if (overlayImage != null) {
                return ImageOverlayBinding(root, imageView, overlayImage)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun loadWallpaper(savedInstanceState: Bundle?) {
        // If the converted value is null, an empty string is loaded instead.
        val wallpaperUrl = intent?.getStringExtra(EXTRA_WALLPAPER_URL).toGlideModel()
        Glide.with(this)
            .load(wallpaperUrl ?: "")
            .centerCrop()
            .override(width, height)
            .into(binding.overlayImage)
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun bindListeners() {
        binding.imageView.setOnClickListener {
            finish()
        }
    }

    companion object {
        private const val EXTRA_WALLPAPER_URL = "wallpaperUrl"
    }

    override fun isSwipeBackEnabled(): Boolean = false
    override fun isFullScreen(): Boolean = true


}
