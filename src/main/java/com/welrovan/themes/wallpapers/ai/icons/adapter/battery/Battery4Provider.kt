/*
 * Renders a battery widget item in a list. Each bind inflates a layout chosen by size into the
 * item's container and loads four ring images, a battery image and the level text. On preview
 * pages it cycles the shown level through fixed sample values. Per adapter position, shared maps
 * keep the index into those samples and the coroutine job that drives the repeating refresh; each
 * new start cancels the job at that position and replaces it. Medium previews are refreshed by
 * loop, and small and large items by startBatteryAnimation. Both redraw through getCurrentBattery
 * and addProgress and reschedule themselves until onViewDetachedFromWindow cancels the job and
 * clears animations and image requests. The background image is loaded separately by loadImage
 * into an ImageLoadTarget, which checks the view's tag so a late result for a rebound view is not
 * shown.
 */
package com.welrovan.themes.wallpapers.ai.icons.adapter.battery

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.BatteryHelper

import app.widgets.WidgetItemProvider
import app.widgets.WidgetMultiProvider

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import extensions.toGlideModel
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory


import com.bumptech.glide.request.transition.Transition

/**
 * widgetAdapter supplies the item list that convert reads by position, and pageName decides
 * through isLoop whether sample levels replace the real battery level.
 */
class Battery4Provider(private val widgetSize: WidgetSize,
                       private val pageName: String?,
                       private val widgetAdapter: WidgetMultiProvider) : WidgetItemProvider<WidgetInfo>(widgetSize, pageName) {

    override fun getWidgetSize() = widgetSize

    /**
     * View type reported for items drawn by this provider.
     */
    override val itemViewType: Int = 453
    override val layoutId: Int = R.layout.item_widget3

    /**
     * Sample levels shown in preview mode, in order; levelIndexes points into this list and wraps
     * from the last entry back to the first.
     */
    private val batteryLevels = arrayListOf(10, 20, 40, 60, 80, 100)

    /**
     * Per adapter position, the current index into batteryLevels; convert resets it to 0, so a
     * rebound preview starts again at 10.
     */
    private val levelIndexes = ArrayMap<Int, Int>()

    /**
     * Per adapter position, the running refresh coroutine; starting a new one cancels the stored
     * one, so the map keeps one job per position.
     */
    private val animationJobs = ArrayMap<Int, Job>()

    /**
     * Remembers the position each holder was last bound at.
     */
    private val boundPositions = ArrayMap<BaseViewHolder, Int>()

    /**
     * Holds the last background target started for each image view.
     */
    private val imageTargets = ArrayMap<ImageView, ImageLoadTarget>()

    override fun getSource(): String? = pageName

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        val adapterPosition = helper.bindingAdapterPosition
        boundPositions[helper] = adapterPosition
        var data: WidgetInfo? = null
        // The item is read again from the adapter by position; if the position is stale or out of
        // range, the exception is swallowed, data stays null and nothing is drawn.
        try {
            data = widgetAdapter.data[adapterPosition]
        } catch (_: Exception) {
        }
        // Restart the sample sequence at its first level for this position.
        levelIndexes[adapterPosition] = 0
        if (data != null) {
            // The size is looked up per position and defaults to SMALL when none is recorded.
            val widgetSize = this.widgetSizes[adapterPosition] ?: WidgetSize.SMALL


            val flContain = helper.getViewOrNull<FrameLayout>(R.id.ll_modern_vertical)
            flContain?.let { group ->
                group.removeAllViews()
                val currentBattery = getCurrentBattery(adapterPosition)

                // MEDIUM has its own layout, while SMALL and LARGE share one.
                val itemView = when (widgetSize) {
                    WidgetSize.SMALL -> R.layout.item_battery4_small
                    WidgetSize.MEDIUM -> R.layout.item_widget_m
                    WidgetSize.LARGE -> R.layout.item_battery4_small
                }

                val view = LayoutInflater.from(group.context).inflate(itemView, group, false)
                val ringOne = view.findViewById<ImageView>(R.id.ring_one)
                val ringSecond = view.findViewById<ImageView>(R.id.ring_second)
                val ringThird = view.findViewById<ImageView>(R.id.ring_third)
                val ringFour = view.findViewById<ImageView>(R.id.ring_four)

                // MEDIUM ring images are sized as for SMALL; LARGE uses half of its own size in
                // each dimension, so a size of 800×400 would give 400×200.
                val sizePixels = WidgetManager.getSizePixels(if (widgetSize == WidgetSize.MEDIUM) WidgetSize.SMALL else widgetSize)

                val widthPixel = if (widgetSize == WidgetSize.LARGE) {
                    (sizePixels.first * 0.5f).toInt()
                } else sizePixels.first
                val heightPixel = if (widgetSize == WidgetSize.LARGE) {
                    (sizePixels.second * 0.5f).toInt()
                } else sizePixels.second

                // Rings are read at indexes 0 to 3 of data.ring; a null ring list skips all four
                // loads.
                this.loadRing(data.ring?.get(0), ringOne, widthPixel, heightPixel)
                this.loadRing(data.ring?.get(1), ringSecond, widthPixel, heightPixel)
                this.loadRing(data.ring?.get(2), ringThird, widthPixel, heightPixel)
                this.loadRing(data.ring?.get(3), ringFour, widthPixel, heightPixel)

                val frameTop = view.findViewById<FrameLayout>(R.id.frameTop)
                val frameBottom = view.findViewById<FrameLayout>(R.id.frameBottom)

                // Draws the battery image for the starting level without the delayed reveal.
                addProgress(frameBottom, data, currentBattery, widgetSize, false)

                if (widgetSize == WidgetSize.MEDIUM) {
                    val tvBattery = view.findViewById<TextView>(R.id.tv_battery_level)
                    val tvCharge = view.findViewById<TextView>(R.id.tv_charging_fast)
                    val ivBgSec = view.findViewById<ImageView>(R.id.iv_bg)
                    try {
                        // Puts an alpha byte in front of the theme color minus its first
                        // character, so "#FF8800" becomes "#E6FF8800"; a null or malformed color
                        // makes parseColor throw, and the text falls back to white.
                        tvBattery.setTextColor(Color.parseColor("#E6${data.textColor?.substring(1)}"))
                    } catch (e: Exception) {
                        tvBattery.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    tvBattery.text = "${currentBattery}%"
                    try {
                        // Same color with a different alpha prefix for the second line, which
                        // shows the device brand.
                        tvCharge.setTextColor(Color.parseColor("#CC${data.textColor?.substring(1)}"))
                    } catch (e: Exception) {
                        tvCharge.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    tvCharge.text = Build.BRAND
                    val context = LauncherApplication.instance()
                    Glide.with(context).load(data.bgSec.toGlideModel()).into(ivBgSec)
                } else {
                    // small large
                    frameTop.removeAllViews()
                    // SMALL gets its own battery header, while LARGE uses the medium-style header.
                    val itemBattery = when (widgetSize) {
                        WidgetSize.SMALL -> R.layout.item_battery4_small_battery
                        WidgetSize.MEDIUM -> R.layout.item_battery4_m_battery
                        WidgetSize.LARGE -> R.layout.item_battery4_m_battery
                    }
                    val viewBattery = LayoutInflater.from(frameTop.context).inflate(itemBattery, frameTop, false)
                    val tvBatteryLevel = viewBattery.findViewById<TextView>(R.id.tv_battery_level)
                    val ivBgSec = viewBattery.findViewById<ImageView>(R.id.iv_bg)
                    val llBattery = viewBattery.findViewById<LinearLayout>(R.id.ll_battery)

                    // Starts the repeating fade-and-redraw cycle for this position, replacing any
                    // job left from an earlier bind at the same position.
                    startBatteryAnimation(llBattery, frameBottom, data, adapterPosition, currentBattery, tvBatteryLevel, widgetSize)

                    try {
                        tvBatteryLevel.setTextColor(Color.parseColor("#E6${data.textColor?.substring(1)}"))
                    } catch (e: Exception) {
                        tvBatteryLevel.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    tvBatteryLevel.text = "${currentBattery}%"

                    val context = LauncherApplication.instance()
                    Glide.with(context).load(data.bgSec.toGlideModel()).into(ivBgSec)

                    frameTop.addView(viewBattery)
                }

                // Only MEDIUM previews use loop, since small and large items were already
                // scheduled by startBatteryAnimation above.
                if (this.isLoop() && widgetSize == WidgetSize.MEDIUM) {
                    loop(frameBottom, data, adapterPosition, widgetSize, view, frameTop)
                }

                group.addView(view)
            }

        }
    }

    // Every 3.5 s steps to the next sample level, refreshes the battery image and text, then schedules itself again.
    @SuppressLint("SetTextI18n")
    fun loop(frameBottom: FrameLayout, data: WidgetInfo, adapterPosition: Int, widgetSize: WidgetSize, view: View, frameTop: FrameLayout) {
        // Cancel first, so that a rebind at the same position does not leave two loops writing to
        // the same views.
        animationJobs[adapterPosition]?.cancel(null)
        animationJobs[adapterPosition] = AppCoroutineScope.instance.launch {
            delay(3500)

            // Advance the sample index with wraparound: from index 5, the next index 6 is not
            // below the size 6, so it returns to 0 and the level goes from 100 back to 10.
            val currentIndex = levelIndexes[adapterPosition] ?: 0
            val nextIndex = currentIndex + 1
            levelIndexes[adapterPosition] = if (nextIndex < batteryLevels.size) nextIndex else 0

            val currentBattery = getCurrentBattery(adapterPosition)

            // The battery image is found inside the bottom view that addProgress added to this
            // item view.
            val ivBattery = view.findViewById<ImageView>(R.id.iv_battery)

            val battery = BatteryHelper.pickImage(data.status, currentBattery)
            val context = LauncherApplication.instance()
            // The current drawable is the placeholder and animation is off, so the old image stays
            // visible while the next one loads.
            Glide.with(context)
                .load(battery.toGlideModel())
                .dontAnimate()
                .dontTransform()
                .placeholder(ivBattery.drawable)
                .into(ivBattery)

            view.findViewById<TextView>(R.id.tv_battery_level)?.let {
                it.text = "${currentBattery}%"
            }

            // Reschedules by recursion: the call cancels the job it runs in, which has no later
            // suspension point, then stores a new job for the position.
            loop(frameBottom, data, adapterPosition, widgetSize, view, frameTop)

        }
    }

    /**
     * Redraws the battery image with the delayed reveal, then sets the text 320 ms later, just
     * after the 300 ms reveal in addProgress. In preview mode it first advances the sample index,
     * wrapping as loop does; otherwise it redraws with the level passed in.
     */
    private suspend fun updateBatteryUi(
        adapterPosition: Int,
        frameBottom: FrameLayout,
        data: WidgetInfo,
        widgetSize: WidgetSize,
        currentBattery: Int,
        tvBatteryLevel: TextView
    ) {
        val updatedBattery = if (isLoop()) {
            val currentIndex = levelIndexes[adapterPosition] ?: 0
            val nextIndex = currentIndex + 1
            levelIndexes[adapterPosition] = if (nextIndex < batteryLevels.size) nextIndex else 0
            getCurrentBattery(adapterPosition).also {
                addProgress(frameBottom, data, it, widgetSize, true)
            }
        } else {
            currentBattery.also {
                addProgress(frameBottom, data, it, widgetSize, true)
            }
        }
        delay(320L)
        tvBatteryLevel.text = "${updatedBattery}%"
    }

    /**
     * Loads a ring image at a fixed pixel size; a null URL leaves the view as inflated.
     */
    fun loadRing(imageUrl: String?, imageView: ImageView, width: Int, height: Int) {
        imageUrl?.let {
            val context = imageView.context
            Glide.with(context)
                .load(imageUrl.toGlideModel())
                .override(width, height)
                .into(imageView)
        }
    }

    /**
     * Rebuilds the bottom battery view from scratch on every call and picks a layout animation
     * from the level. The image starts transparent and is revealed at once, or 300 ms later from a
     * coroutine when isAnimation is set.
     */
    fun addProgress(frameBottom: FrameLayout, data: WidgetInfo, currentBattery: Int, widgetSize: WidgetSize, isAnimation: Boolean) {
        frameBottom.removeAllViews()
        val bottom = LayoutInflater.from(frameBottom.context).inflate(R.layout.item_battery4_battery, frameBottom, false)
        val ivBattery = bottom.findViewById<ImageView>(R.id.iv_battery)
        val frameAnim = bottom.findViewById<FrameLayout>(R.id.frameAnim)

        // BatteryHelper chooses the image from the item's status and the level.
        val battery = BatteryHelper.pickImage(data.status, currentBattery)

        val application = LauncherApplication.instance()
        Glide.with(application).load(battery.toGlideModel()).dontAnimate().dontTransform().placeholder(ivBattery.drawable).into(ivBattery)

        val isRotate = data.isRotate()

        ivBattery.alpha = 0f

        // MEDIUM items without rotation get no layout animation and are shown at once.
        if (widgetSize == WidgetSize.MEDIUM && !isRotate) {
            ivBattery.alpha = 1f
        } else {
            val anim = if (!data.isRotate()) {
                R.anim.anim_layout_animation_battery4_all
            } else {
                // Rotating items pick an animation by level bucket. For example, 60 is not above
                // 60 but is above 40, so SMALL uses animation3 and MEDIUM uses m_4; levels of 10
                // or less take the last case.
                when (widgetSize) {
                    WidgetSize.SMALL -> when {
                        currentBattery > 80 -> R.anim.anim_layout_animation1_all
                        currentBattery > 60 -> R.anim.anim_layout_animation2_all
                        currentBattery > 40 -> R.anim.anim_layout_animation3_all
                        currentBattery > 20 -> R.anim.anim_layout_animation4_all
                        currentBattery > 10 -> R.anim.anim_layout_animation5_all
                        else -> R.anim.anim_layout_animation6_all
                    }
                    WidgetSize.MEDIUM -> when {
                        currentBattery > 80 -> R.anim.anim_layout_animation_m_2
                        currentBattery > 60 -> R.anim.anim_layout_animation_m_3
                        currentBattery > 40 -> R.anim.anim_layout_animation_m_4
                        currentBattery > 20 -> R.anim.anim_layout_animation_m_6
                        currentBattery > 10 -> R.anim.anim_layout_animation_m_7
                        else -> R.anim.anim_layout_animation_m_1
                    }
                    // LARGE uses the same buckets and animations as SMALL.
                    WidgetSize.LARGE -> when {
                        currentBattery > 80 -> R.anim.anim_layout_animation1_all
                        currentBattery > 60 -> R.anim.anim_layout_animation2_all
                        currentBattery > 40 -> R.anim.anim_layout_animation3_all
                        currentBattery > 20 -> R.anim.anim_layout_animation4_all
                        currentBattery > 10 -> R.anim.anim_layout_animation5_all
                        else -> R.anim.anim_layout_animation6_all
                    }
                }
            }

            // Plays the chosen animation as a layout animation over the children of frameAnim.
            val layoutAnimation = AnimationUtils.loadAnimation(context, anim)
            val animationController = LayoutAnimationController(layoutAnimation)
            frameAnim.layoutAnimation = animationController
            frameAnim.startLayoutAnimation()
            if (isAnimation) {
                AppCoroutineScope.instance.launch {
                    delay(300)
                    ivBattery.alpha = 1f
                }
            } else {
                ivBattery.alpha = 1f
            }
        }

        frameBottom.addView(bottom)
    }

    /**
     * In preview mode, returns the sample level at this position's index (index 0 if none is
     * stored), or 0 if the index is out of range; otherwise returns the device battery level from
     * SystemUtils.
     */
    fun getCurrentBattery(adapterPosition: Int): Int {
        return if (isLoop()) {
            try {
                val currentIndex = levelIndexes[adapterPosition] ?: 0
                batteryLevels[currentIndex]
            } catch (_: Exception) {
                0
            }
        } else {
            SystemUtils.getBatteryLevel()
        }
    }

    // Preview pages cycle through sample levels instead of showing the real battery level.
    fun isLoop(): Boolean {
        return (pageName == "home_list" ||
                pageName == "theme_detail" ||
                pageName == "widget_library")
    }

    /**
     * Chooses one background source by priority and loads it as a bitmap into a target tied to the
     * view.
     */
    @SuppressLint("CheckResult")
    override fun loadImage(helper: BaseViewHolder, item: WidgetInfo, widgetSize: WidgetSize) {
        val imv = helper.getViewOrNull<ImageView>(R.id.ivBg)

        val ratioCardView = helper.getViewOrNull<RatioCardView>(R.id.rootCardView)

        imv?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            scaleType = ImageView.ScaleType.CENTER_CROP

            val img = Ref.ObjectRef<String?>()

            // Priority order: the first photo, replaced by photoPreview when that is non-empty
            // (checked only when photos has a first entry), then the background for the size, then
            // item.img.
            if (item.photos != null && item.photos!!.first.isNotEmpty()) {
                img.element = item.photos!!.first[0]

                if (!TextUtils.isEmpty(item.photoPreview)) {
                    img.element = item.photoPreview
                }
            }

            if (TextUtils.isEmpty(img.element)) {
                img.element = when (widgetSize) {
                    WidgetSize.SMALL -> item.bgS
                    WidgetSize.MEDIUM -> item.bgM
                    WidgetSize.LARGE -> item.bgL
                }
            }
            if (TextUtils.isEmpty(img.element)) {
                img.element = item.img
            }

            try {
                val context = imv.context
                // Loading is skipped when the view belongs to a destroyed Activity.
                if (context is Activity) {
                    if (context.isDestroyed) {
                        return
                    }
                }

                val builder = Glide.with(imv.context)
                    .asBitmap()
                    .load(img.element.toGlideModel())
                    .centerCrop()

                // Low-memory devices get no transition; other devices get a 300 ms fade with
                // cross-fading of the old image turned off.
                val reqOption: TransitionOptions<*, in Bitmap> = if (SystemUtils.isLowMemory(imv.context)) {
                    GenericTransitionOptions.withNoTransition<Bitmap>()
                } else {
                    BitmapTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build())
                }

                builder.transition(reqOption)


                // Decodes at the widget's pixel size, not the view's size.
                val sizePixels = WidgetManager.getSizePixels(widgetSize)

                builder.override(sizePixels.first, sizePixels.second)

                // Loading-state card color; ImageLoadTarget switches it once the bitmap is
                // applied.
                ratioCardView?.setCardBackgroundColor(ContextCompat.getColor(imv.context, R.color.primary_dark_transparent))

                // The tag records which source this view should show, and ImageLoadTarget compares
                // against it.
                imv.tag = img.element

                // Clears the previous request for this view before starting a new one, so an older
                // load cannot overwrite it; the new target is kept for the next call.
                imageTargets[imv]?.let { Glide.with(imv.context).clear(it) }
                imageTargets[imv] = builder.into(ImageLoadTarget(imv, img, ratioCardView))
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Uses the position recorded in convert, falling back to the holder's current position, to
     * stop the repeating refresh for that item.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        try {
            val position = boundPositions.remove(holder) ?: holder.bindingAdapterPosition
            animationJobs[position]?.cancel()
            animationJobs.remove(position)
        } catch (_: Throwable) {
        }
        // Then stops view animations and image requests under the item container.
        val flContain = holder.getViewOrNull<FrameLayout>(R.id.ll_modern_vertical)
        flContain?.let { clearAnimations(it) }
    }

    /**
     * Walks the view tree depth first, clearing each group's animation and its listener and
     * cancelling Glide requests on every ImageView. Errors are swallowed, so detach continues even
     * if a view fails.
     */
    fun clearAnimations(group: ViewGroup) {
        try {
            group.animation?.setAnimationListener(null)
            group.clearAnimation()
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is ViewGroup) clearAnimations(child)
                if (child is ImageView) {
                    try {
                        val context = LauncherApplication.instance()
                        Glide.with(context).clear(child)
                    } catch (_: Throwable) {

                    }
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Runs an endless cycle per position: play the first layout animation on llBattery, wait for
     * its length plus 4.5 s, redraw, switch to the second animation, wait again, redraw, and start
     * over.
     */
    fun startBatteryAnimation(llBattery: LinearLayout, frameBottom: FrameLayout, data: WidgetInfo, adapterPosition: Int, currentBattery: Int, tvBatteryLevel: TextView, widgetSize: WidgetSize) {
        val disappearAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_0_1_animation_5)
        val disappearController = LayoutAnimationController(disappearAnim)
        llBattery.layoutAnimation = disappearController

        val appearAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_0_1_animation_5_1)
        val appearController = LayoutAnimationController(appearAnim)
        llBattery.startLayoutAnimation()
        // Replaces any earlier cycle at this position; when called from the end of the running
        // cycle, it cancels that finishing job and stores the new one.
        animationJobs[adapterPosition]?.cancel(null)
        animationJobs[adapterPosition] = AppCoroutineScope.instance.launch {
            // computeDurationHint gives the animation's length, so each redraw comes 4.5 s after
            // the animation ends.
            delay(disappearAnim.computeDurationHint() + 4500)
            updateBatteryUi(adapterPosition, frameBottom, data, widgetSize, currentBattery, tvBatteryLevel)
            llBattery.layoutAnimation = appearController
            llBattery.startLayoutAnimation()
            delay(appearAnim.computeDurationHint() + 4500)
            updateBatteryUi(adapterPosition, frameBottom, data, widgetSize, currentBattery, tvBatteryLevel)
            startBatteryAnimation(llBattery, frameBottom, data, adapterPosition, currentBattery, tvBatteryLevel, widgetSize)
        }
    }

    // Applies the bitmap only if the view still shows the same image source.
    class ImageLoadTarget(private val imageView: ImageView, private val ref: Ref.ObjectRef<String?>, private val ratioCardView: RatioCardView?) : CustomTarget<Bitmap>() {

        /**
         * Ignores the result when the view's tag no longer matches the source this target was
         * started for, such as after a rebind to another item; recycled bitmaps are also skipped.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmap = resource
            try {
                if (imageView.tag == ref.element) {
                    if (!bitmap.isRecycled) imageView.setImageBitmap(bitmap)

                    // Switches the card from its loading color once the image is applied.
                    ratioCardView?.setCardBackgroundColor(ContextCompat.getColor(imageView.context, R.color.white_15))
                }
            } catch (_: Exception) {
            }
        }


        /**
         * Drops the bitmap from the view when the request is cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)

        }
    }
}
