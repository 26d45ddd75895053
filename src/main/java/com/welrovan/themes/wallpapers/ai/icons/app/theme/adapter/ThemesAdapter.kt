/*
 * Binds ThemePackItem entries into thumbnail cards for a list that supports loading more. The one
 * registered binder inflates each card and loads its thumbnail through Glide at a fixed size,
 * computed once from the screen width. It also sets the two badges from
 * MainActivity.UNLOCK_TAG_SHOW and the item's lock. When a card is recycled, its image and pending
 * Glide request are cleared before the base adapter handles it.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.adapter

import app.ui.binding.ImageCardBaseBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.utils.PlaceholderUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import extensions.toGlideModel

class ThemesAdapter() : BaseBinderAdapter(null), LoadMoreModule {
    /**
     * Computed once on first use as 43% of the screen width, truncated; for example, 1080 px gives
     * 464.
     */
    private val width by lazy {
        (SystemUtils.screenWidth * 0.43F).toInt()
    }
    /**
     * Twice the width (928 in that example), passed to Glide's override so thumbnails decode at
     * card size.
     */
    private val height by lazy {
        width * 2
    }

    init {
        // Only ThemePackItem rows have a binder registered.
        addItemBinder(ThemePackItem::class.java, ThemeItemBinder())
    }

    inner class ThemeItemBinder : BaseItemBinder<ThemePackItem, BaseDataBindingHolder<ImageCardBaseBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<ImageCardBaseBinding> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_themes, parent, false)
            return BaseDataBindingHolder(view)
        }

        override fun convert(holder: BaseDataBindingHolder<ImageCardBaseBinding>, item: ThemePackItem) {
            val binding = holder.dataBinding
            binding?.apply {
                Glide.with(context).load(item.thumbUrl.toGlideModel())
                    .placeholder(PlaceholderUtils.getRandomColor())
                    .override(width, height)
                    .into(imageView)
                // A flag value of "0" hides both badges whatever the lock state.
                if (MainActivity.UNLOCK_TAG_SHOW.value == "0") {
                    rightContainer.setVisibility(View.GONE)
                    leftContainer.setVisibility(View.GONE)
                } else {
                    // The coin badge needs isLock true and isAd exactly false; a null lock or a
                    // null isAd falls to the else branch.
                    if (item.lock?.isLock == true && item.lock?.isAd == false) {
                        // A coin count of 0 or null falls back to Lock.DFT_COIN.
                        val coin = item.lock?.coinCount.takeIf { it != 0 } ?: Lock.DFT_COIN
                        rightContainer.setVisibility(View.VISIBLE)
                        leftContainer.setVisibility(View.GONE)
                        titleText.setText(coin.toString())
                    } else {
                        rightContainer.setVisibility(View.GONE)
                        leftContainer.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        try {
            val imageView = holder.itemView.findViewById<ImageView?>(R.id.imageView)
            if (imageView != null) {
                // Dropping the drawable and cancelling the Glide request keeps a late load from
                // showing in the reused card.
                imageView.setImageDrawable(null)
                Glide.with(imageView.context).clear(imageView)
            }
            super.onViewRecycled(holder)
        } catch (e: Exception) {
        }
    }
}
