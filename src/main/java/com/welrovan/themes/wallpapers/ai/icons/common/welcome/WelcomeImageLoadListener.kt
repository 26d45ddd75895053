/*
 * A Glide listener that reveals the welcome card's content once its image request finishes,
 * whether the load succeeded or failed, so the card never stays hidden waiting on the image.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.welcome

import android.graphics.drawable.Drawable
import app.ui.binding.LottieCardBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity

class WelcomeImageLoadListener(
    private val binding: LottieCardBinding,
    private val activity: LauncherActivity
) :
    RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        WelcomeDialogHelper.showDialogContent(binding)
        // Returning false leaves Glide to put the drawable into the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        WelcomeDialogHelper.showDialogContent(binding)
        // Returning false lets Glide apply its normal failure handling, such as an error drawable,
        // after the content has been shown.
        return false
    }
}
