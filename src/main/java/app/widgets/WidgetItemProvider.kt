/*
 * Shared binding for widget list cells. convert sizes the card and its container from the source
 * string, the default size and, for home_list and theme_detail, the item's position; it then
 * stores the size it settled on in widgetSizes, shows or hides the lock overlay and passes that
 * size to loadImage. loadImage picks a background or foreground URL for that size from the item's
 * type and widgetLayout and loads it with Glide at WidgetManager's pixel size. Subclasses supply
 * the default size and the source, and may override loadImage.
 */
package app.widgets

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import app.dialog.util.isActivityGone
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import extensions.toGlideModel

abstract class WidgetItemProvider<T>(widgetSize: WidgetSize, scene: String?) :
    BaseItemProvider<T>() {
    /**
     * Maps binding adapter position to the size convert settled on, which for home_list and
     * theme_detail can differ from getWidgetSize; a rebind overwrites the entry and nothing in
     * this class removes entries.
     */
    @JvmField
    val widgetSizes: ArrayMap<Int, WidgetSize> = ArrayMap()

    abstract fun getWidgetSize(): WidgetSize

    abstract fun getSource(): String?

    override fun convert(helper: BaseViewHolder, data: T) {
        // Items of any other type are left unbound.
        if (data is WidgetInfo) {
            val widgetInfo = data
            val cardView = helper.getViewOrNull<RatioCardView>(R.id.card_view)
            val layout = helper.getViewOrNull<RelativeLayout>(R.id.card_container)
            var widgetSize: WidgetSize = getWidgetSize()
            // Layout position drives the every-third rule, while widgetSizes is keyed by binding
            // adapter position.
            val position = helper.getLayoutPosition()
            val padding = SystemUtils.dpToPixels(7)
            // Both branches set container width, card ratio, margins and padding, so a recycled
            // holder does not keep the other branch's margins, padding or ratio.
            if ("home_list" == getSource() || "theme_detail" == getSource()) {
                // Every third item spans the full row as a medium widget
                if (position % 3 == 0) {
                    // Positions 0, 3 and 6 become MEDIUM with ratio 2 and a full-width card; 1, 2,
                    // 4 and 5 take the SMALL branch with ratio 1.
                    widgetSize = WidgetSize.MEDIUM
                    val layoutParams = cardView?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    }
                    cardView?.ratio = 2f
                    val containerParams = layout?.layoutParams
                    if (containerParams != null) {
                        containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                    }
                    val containerLp = layout?.layoutParams
                    // Reassigning layoutParams after changing margins makes the view request a new
                    // layout; margins are cleared so the padded container spans the row.
                    if (layout != null && containerLp is ViewGroup.MarginLayoutParams) {
                        containerLp.marginEnd = 0
                        containerLp.marginStart = 0
                        val container = containerLp
                        layout.layoutParams = container
                    }
                    layout?.setPadding(padding, 0, padding, 0)
                } else {
                    widgetSize = WidgetSize.SMALL
                    val containerParams = layout?.layoutParams
                    if (containerParams != null) {
                        containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                    }
                    cardView?.ratio = 1f
                    val containerLp = layout?.layoutParams
                    if (layout != null && containerLp is ViewGroup.MarginLayoutParams) {
                        // Small cells use the 7 dp as outer margin instead of inner padding.
                        containerLp.marginStart = padding
                        containerLp.marginEnd = padding
                        val container = containerLp
                        layout.layoutParams = container
                    }
                    layout?.setPadding(0, 0, 0, 0)
                }
            } else if ("widget_detail" == getSource() || "install_success" == getSource()) {
                // Card widths here leave 100 dp of the screen unused: at 1080 px wide and 3 px per
                // dp, a small card gets (1080 − 300) × 0.5 = 390 px and a medium or large card 780
                // px.
                if (widgetSize == WidgetSize.SMALL) {
                    val layoutParams = cardView?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width =
                            ((SystemUtils.screenWidth - SystemUtils.dpToPixels(100)) * 0.5).toInt()
                    }
                }
                if (widgetSize == WidgetSize.MEDIUM || widgetSize == WidgetSize.LARGE) {
                    val layoutParams = cardView?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = SystemUtils.screenWidth - SystemUtils.dpToPixels(100)
                    }
                }
                val pair = WidgetManager.getSizePixels(WidgetSize.LARGE)
                // Minimum height is 85 % of the large widget's pixel height whatever the size, so
                // a 1000 px large height gives 850 px.
                layout?.setMinimumHeight((pair.second.toDouble() * 0.85).toInt())
                if (widgetSize == WidgetSize.MEDIUM) cardView?.ratio = 2f
                else cardView?.ratio = 1f
            } else {
                // Other sources set only a small card's width, (screen width − 60 dp) / 2, for
                // example (1080 − 180) / 2 = 450 px at 3 px per dp; medium and large cards keep
                // the layout's width.
                if (widgetSize == WidgetSize.SMALL) {
                    val layoutParams = cardView?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width =
                            ((SystemUtils.screenWidth - SystemUtils.dpToPixels(60)) * 0.5).toInt()
                    }
                }
                if (widgetSize == WidgetSize.MEDIUM) cardView?.ratio = 2f
                else cardView?.ratio = 1f
            }
            widgetSizes.put(helper.getBindingAdapterPosition(), widgetSize)
            // The overlay appears only for a locked item in widget_detail that WidgetManager does
            // not already contain; a null lock counts as unlocked, and every other case sets GONE
            // so a recycled view drops an old overlay.
            val exists = WidgetManager.containsWidget(widgetInfo)
            val lock = widgetInfo.lock
            val isLocked = lock?.isLock
            val flLockContainer = helper.getViewOrNull<FrameLayout>(R.id.fl_lock_container)
            if (isLocked == true && !exists &&
                "widget_detail" == getSource()
            ) {
                flLockContainer?.setVisibility(View.VISIBLE)
            } else {
                flLockContainer?.setVisibility(View.GONE)
            }
            // Receives the size settled on above, not necessarily getWidgetSize().
            loadImage(helper, widgetInfo, widgetSize)
        }
    }

    fun getBackgroundUrl(widgetInfo: WidgetInfo, widgetSize: WidgetSize): String? {
        return when (widgetSize) {
            WidgetSize.SMALL -> widgetInfo.bgS
            WidgetSize.MEDIUM -> widgetInfo.bgM
            WidgetSize.LARGE -> widgetInfo.bgL
        }
    }

    fun getImageUrl(widgetInfo: WidgetInfo, widgetSize: WidgetSize): String? {
        return when (widgetSize) {
            WidgetSize.SMALL -> widgetInfo.imgS
            WidgetSize.MEDIUM -> widgetInfo.imgM
            WidgetSize.LARGE -> widgetInfo.imgL
        }
    }

    @SuppressLint("CheckResult")
    open fun loadImage(helper: BaseViewHolder, widgetInfo: WidgetInfo, widgetSize: WidgetSize) {
        val imageView = helper.getViewOrNull<ImageView>(R.id.iv)
        val cardView = helper.getViewOrNull<RatioCardView>(R.id.card_view)
        cardView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        if (imageView != null) {
            imageView.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT
            imageView.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)

            // Types 1 and 5 always use the background URL; type 3 uses it for widgetLayout 1 to 6
            // and type 4 for 1 to 3, otherwise the foreground URL; type 15 with layout 4 reads the
            // bg list, and every other type uses the foreground URL.
            val type = widgetInfo.type
            val imageUrl: String?
            if (type == 1) {
                imageUrl = getBackgroundUrl(widgetInfo, widgetSize)
            } else if (type == 15) {
                if (widgetInfo.widgetLayout == 4) {
                    // Picks the first bg entry containing the size key, else the first entry, or
                    // null when bg is null or empty; for MEDIUM and [".../bg_s.png",
                    // ".../bg_m.png"] it picks the second.
                    imageUrl = widgetInfo.bg?.let { bgList ->
                        val possibleKey = when (widgetSize) {
                            WidgetSize.SMALL -> "bg_s"
                            WidgetSize.MEDIUM -> "bg_m"
                            WidgetSize.LARGE -> "bg_l"
                        }
                        bgList.find { it.contains(possibleKey) } ?: bgList.firstOrNull()
                    }
                } else {
                    imageUrl = getImageUrl(widgetInfo, widgetSize)
                }
            } else if (type == 3) {
                imageUrl =
                    if (widgetInfo.widgetLayout >= 1 && widgetInfo.widgetLayout <= 6) getBackgroundUrl(
                        widgetInfo,
                        widgetSize
                    ) else getImageUrl(widgetInfo, widgetSize)
            } else if (type == 4) {
                imageUrl =
                    if (widgetInfo.widgetLayout >= 1 && widgetInfo.widgetLayout <= 3) getBackgroundUrl(
                        widgetInfo,
                        widgetSize
                    ) else getImageUrl(widgetInfo, widgetSize)
            } else if (type == 5) {
                imageUrl = getBackgroundUrl(widgetInfo, widgetSize)
            } else {
                imageUrl = getImageUrl(widgetInfo, widgetSize)
            }
            // Skips loading once the image's context reports its activity as gone.
            if (!imageView.getContext().isActivityGone()) {
                try {
                    val mm = DrawableCrossFadeFactory.Builder(100).setCrossFadeEnabled(true).build()
                    // Decodes at WidgetManager's pixel size for this widget size, with a 100 ms
                    // cross-fade and the purple_100 placeholder until the image arrives.
                    val pair = WidgetManager.getSizePixels(widgetSize)
                    Glide.with(imageView.getContext())
                            .load(imageUrl.toGlideModel())
                            .transition(DrawableTransitionOptions.withCrossFade(mm))
                            .placeholder(R.color.purple_100)
                            .disallowHardwareConfig()
                            .override(pair.first, pair.second)
                            .centerCrop()
                            .into(imageView)
                } catch (e: Exception) {
                    //empty
                }
            }
        }
    }
}
