/*
 * Holds strong references to a placeholder's image, text and Lottie views and switches them
 * between two states. While loading, the animation plays and the image and text are hidden. When
 * idle, the image and text show and the animation is hidden and cancelled. Callers assign the
 * views, and onCleared drops them so they are not held past the view model.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.viewmodel

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModel

import com.airbnb.lottie.LottieAnimationView

class PlaceholderViewModel : ViewModel() {

    @SuppressLint("StaticFieldLeak")
    var imageView: ImageView? = null

    @SuppressLint("StaticFieldLeak")
    var textView: TextView? = null

    @SuppressLint("StaticFieldLeak")
    var lottieView: LottieAnimationView? = null

    fun stopAnimation() {
        lottieView?.apply {
            visibility = View.GONE
            cancelAnimation()
        }
    }

    fun hideViews() {
        imageView?.visibility = View.GONE
        textView?.visibility = View.GONE
    }

    fun startAnimation() {
        lottieView?.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
        hideViews()
    }

    /**
     * Delegates to the companion version, which also stops the animation.
     */
    fun showViews() = showViews(this)

    companion object {
        fun showViews(placeholder: PlaceholderViewModel) {
            placeholder.imageView?.visibility = View.VISIBLE
            placeholder.textView?.visibility = View.VISIBLE
            placeholder.stopAnimation()
        }
    }

    override fun onCleared() {
        imageView = null
        textView = null
        lottieView = null
        super.onCleared()
    }
}
