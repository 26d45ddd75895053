/*
 * Binds image URLs as thumbnails and highlights the row whose layout position equals
 * selectedPosition with an orange frame and a visible right-hand image.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter

import android.app.Activity
import android.view.View
import app.ui.binding.ImageToolbarBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import extensions.toGlideModel

class ThumbnailSelectAdapter : BaseQuickAdapter<String, BaseDataBindingHolder<ImageToolbarBinding>>(R.layout.item_thumbnail_select) {


    /**
     * The value -1 matches no row, so nothing is highlighted. A change shows only on rows that
     * bind again afterwards, for example after notifyItemChanged.
     */
    var selectedPosition = -1

    override fun convert(holder: BaseDataBindingHolder<ImageToolbarBinding>, item: String) {
        val bindingHolder = holder as BaseDataBindingHolder<ImageToolbarBinding>
        val url = item as String
        val binding = bindingHolder.dataBinding
        if (binding != null) {

            if (selectedPosition == bindingHolder.layoutPosition) {
                binding.container.setBackgroundResource(R.drawable.ui_shape_rectangle_orange)
                binding.imageRight.visibility = View.VISIBLE
            } else {
                // Both branches set the frame and the image, so a recycled view never carries over
                // the highlight of another row.
                binding.imageRight.visibility = View.INVISIBLE
                binding.container.background = null
            }

            // Glide refuses a destroyed activity, so the load is skipped there and for any
            // non-Activity context, and the image view keeps its earlier content.
            if (context is Activity) {
                if (!(context as Activity).isDestroyed) {
                    val uri = url.toGlideModel()
                    Glide.with(context)
                        .load(uri)
                        .dontAnimate()
                        .placeholder(R.color.ic_default_load)
                        .into(binding.imageLeft)
                }
            }
        }
    }
}
