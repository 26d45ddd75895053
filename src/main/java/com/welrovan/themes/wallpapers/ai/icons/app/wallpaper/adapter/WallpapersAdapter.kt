/*
 * Shows PageItem entries as fixed-size wallpaper thumbnails with lock badges in a list that
 * supports load-more paging. The adapter registers one binder, which inflates each row, loads the
 * thumbnail through Glide and picks a badge from the item's lock data and MainActivity's
 * UNLOCK_TAG_SHOW flag. Recycling clears the image so a reused row never keeps an old picture.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.utils.PlaceholderUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import app.ui.binding.ImageRowBaseBinding
import com.chad.library.adapter.base.module.LoadMoreModule
import extensions.toGlideModel

class WallpapersAdapter :
    BaseBinderAdapter(), LoadMoreModule {

    // Thumbnails are 43% of the screen width and twice as tall
    private val width by lazy { (SystemUtils.screenWidth * 0.43f).toInt() }
    /**
     * Lazy, so screen width is read once on first bind; a 1080 px screen gives 464 x 928.
     */
    private val height by lazy { width * 2 }

    init {
        // The binder is inner so it can read the adapter's width and height.
        addItemBinder(PageItem::class.java, PageItemBinder())
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        try {
            val imageView: ImageView? = holder.itemView.findViewById(R.id.image_view)
            imageView?.let {
                it.setImageDrawable(null)
                // Cancels any pending load so a late result cannot land on a reused row.
                Glide.with(it.context).clear(it)
            }
            super.onViewRecycled(holder)
        } catch (_: Exception) {
        }
    }

    inner class PageItemBinder : BaseItemBinder<PageItem, BaseDataBindingHolder<ImageRowBaseBinding>>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<ImageRowBaseBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpapers, parent, false)
            return BaseDataBindingHolder(view)
        }

        override fun convert(holder: BaseDataBindingHolder<ImageRowBaseBinding>, data: PageItem) {
            val binding = holder.dataBinding
            val pageItem = data

            // With a null binding the row is left unbound.
            binding?.let {
                // Glide decodes at thumbnail size rather than full size.
                Glide.with(context)
                    .load(pageItem.thumbUrl.toGlideModel())
                    .placeholder(PlaceholderUtils.getRandomColor())
                    .override(width, height)
                    .into(it.imageView)

                // "0" hides both lock badges
                if (MainActivity.UNLOCK_TAG_SHOW.value == "0") {
                    it.rightContainer.visibility = View.GONE
                    it.leftContainer.visibility = View.GONE
                } else {
                    // A null lock counts as unlocked and not an ad.
                    val isLock = pageItem.lock?.isLock ?: false
                    val isVideo = pageItem.lock?.isAd ?: false

                    // Locked items without an ad show the coin badge on the right; unlocked or ad
                    // items show the left badge.
                    if (isLock && !isVideo) {
                        // A null or zero coin count falls back to Lock.DFT_COIN.
                        val title = pageItem.lock?.coinCount?.takeIf { count -> count != 0 } ?: Lock.DFT_COIN
                        it.rightContainer.visibility = View.VISIBLE
                        it.leftContainer.visibility = View.GONE
                        it.titleText.text = title.toString()
                    } else {
                        it.rightContainer.visibility = View.GONE
                        it.leftContainer.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
