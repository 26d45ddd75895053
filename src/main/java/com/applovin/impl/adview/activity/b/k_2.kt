/*
 * A click listener carrying three captured values and a selector. Selector 0 forwards the three
 * values and the clicked view to d_2.v. Any other selector treats the values as an ad card
 * binding, a wallpaper detail fragment and an image URL: it shows the card's shadow layout and
 * asks the fragment's view model to set that image with the "lockscreen" target.
 */
package com.applovin.impl.adview.activity.b

import android.app.Activity
import android.content.Context
import android.view.View

import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.common.wallpaper.WallpaperViewModel
import app.ui.binding.AdCardItemBinding

/** Click listener that forwards the click and three captured values to the handler selected by [a]. */
class k_2(
    @JvmField val b: Any,
    @JvmField val c: Any,
    @JvmField val d: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (a) {
            0 -> d_2.v(
                b as d_2,
                c as Activity,
                d as com.applovin.impl.sdk.n_2,
                view,
            )
            else -> {
                val binding = b as AdCardItemBinding
                val fragment = c as WallpaperDetailFragment
                val imageUrl = d as String
                // The shadow is made visible first, and this listener never hides it again.
                binding.shadowLayout.visibility = View.VISIBLE
                val model: WallpaperViewModel = fragment.wallpaperViewModel
                // requireContext() throws IllegalStateException when the fragment is detached, so
                // a click that arrives after detach fails here.
                val context: Context = fragment.requireContext()
                model.setWallpaperAndLockScreenOf(context, imageUrl, "lockscreen")
            }
        }
    }
}
