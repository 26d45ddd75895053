/*
 * Handles a click in one of two ways chosen by the integer constructor argument. With the default
 * of zero, which IconChangerAdapter uses for a row's right-hand icon, it sends the row position
 * and URL to the adapter's editFlow. With any other value, it shows a shadow layer and asks the
 * wallpaper view model to set a wallpaper for "both".
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.adapter

import android.text.TextUtils
import android.view.View
import app.ui.binding.AdCardItemBinding
import com.android.launcher3.AppInfo
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import kotlinx.coroutines.launch

class ActionClickListener(private val t1: Any, private val t2: Any, private val t3: Any, private val t4: Int=0) : View.OnClickListener{
    override fun onClick(p0: View?) {
        when(t4){
            0->{
                // These casts throw ClassCastException when the arguments don't match the branch,
                // and the accesses that follow rely on the smart casts.
                t1 as AppInfo
                t2 as IconChangerAdapter
                t3 as BaseDataBindingHolder<*>
                if (TextUtils.isEmpty(t1.customUrl)) {
                    val layoutPosition = t3.layoutPosition
                    val customUrl = t1.customUrl
                    // The values are read before launching, so the coroutine sends what held at
                    // click time even if the holder is rebound.
                    AppCoroutineScope.instance.launch {
                        t2.editFlow.emit(layoutPosition to customUrl)
                    }
                }
            }
            else -> {
                t1 as AdCardItemBinding
                t2 as WallpaperDetailFragment
                t3 as String
                t1.shadowLayout.visibility = View.VISIBLE
                t2.wallpaperViewModel.setWallpaperAndLockScreenOf(t2.requireContext(), t3, "both")
            }
        }
    }

}
