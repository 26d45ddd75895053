/*
 * Animates the VIP tab for non-premium users: a looping sideways nudge of its icon with a Lottie
 * play, a bubble shown alongside, and a 68 dp slide of a banner view. The singleton keeps one icon
 * loop, one slide animator and the selected flag across calls. selectTab decides whether to start,
 * keep or restart the loop, while animateIcon creates and tears it down. For premium users the
 * loop stops, the bubble is hidden and slides are skipped.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.vip

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

object VipTabAnimator {
    private var translateAnimator: ValueAnimator? = null
    /**
     * Set once selectTab starts the loop for a non-premium user; cleared only on the premium path.
     */
    private var iconActive = false
    /**
     * Last value accepted by slideTab; it starts true and is what isShown and isBannerShown
     * report.
     */
    private var tabSelected = true
    private var iconAnimator: ValueAnimator? = null
    fun animateIcon(iconImage: ImageView, anim: LottieAnimationView, show: Boolean) {
        if (show) {
            // This moves the icon 0 to 15 px and back every 500 ms, repeating until a call with
            // show false cancels it or the icon leaves the window.
            iconAnimator?.cancel()
            iconAnimator = ValueAnimator.ofFloat(0F, 15F).apply {
                duration = 500
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    iconImage.translationX = animator.animatedValue as Float
                }
            }
            // The local copy lets the detach listener cancel this exact loop and clear the field
            // only if no newer loop has replaced it.
            val animator = iconAnimator
            iconImage.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    // Removing itself makes each listener fire at most once, on the first detach
                    // after this call.
                    v.removeOnAttachStateChangeListener(this)
                    animator?.cancel()
                    if (iconAnimator === animator) iconAnimator = null
                }
            })
            iconAnimator?.start()
            anim.playAnimation()
        } else {
            anim.cancelAnimation()
            iconAnimator?.cancel()
            iconAnimator = null
            // Resets the offset so the icon does not stay wherever the loop was cancelled.
            iconImage.translationX = 0F
        }
    }

    fun selectTab(
        tab: String,
        bubbleContainer: RelativeLayout,
        icon: ImageView,
        lottieIcon: LottieAnimationView
    ) {
        if (isPremium()) {
            iconActive = false
            animateIcon(icon, lottieIcon, false)
            bubbleContainer.isVisible = false
            return
        }
        // While active with the loop running, only the lottie is replayed, and only when it is not
        // playing, so the loop is not restarted. A loop stopped with its old view is started again.
        if (iconActive) {
            if (iconAnimator == null) {
                animateIcon(icon, lottieIcon, true)
                bubbleContainer.isVisible = true
            } else if (!lottieIcon.isAnimating) {
                lottieIcon.playAnimation()
            }
        } else {
            iconActive = true
            animateIcon(icon, lottieIcon, true)
            bubbleContainer.isVisible = true
        }
    }

    fun slideTab(view: View, selected: Boolean) {
        if (isPremium()) return
        // While a slide is running the call does nothing, and tabSelected keeps its old value.
        if (translateAnimator?.isRunning == true) return
        this.tabSelected = selected
        val offsetX = SystemUtils.dpToPxFloat(68)
        // Selected slides from 68 dp back to 0, and unselected slides from 0 out to 68 dp, both
        // over 200 ms.
        translateAnimator = ValueAnimator.ofFloat(if (!selected) 0F else offsetX, if (selected) 0F else offsetX).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                view.translationX = animator.animatedValue as Float
            }
        }.also {
            it.start()
        }
    }

    // The list fragments read and slide the banner under these names.
    val isShown: Boolean get() = tabSelected
    val isBannerShown: Boolean get() = tabSelected
    fun animate(view: View, selected: Boolean) = slideTab(view, selected)
    fun animateBanner(view: View, selected: Boolean) = slideTab(view, selected)
}
