/*
 * Shifts one chosen ViewPager2 page sideways as it scrolls and leaves every other page at a fixed
 * 0.1f offset. The chosen page and its offset live in Ref holders shared with the creating code.
 * They persist across calls and are set only while the offset is still -1.
 */
package com.welrovan.themes.wallpapers.ai.icons.activity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import kotlin.jvm.internal.Ref

class WidgetPageTransformer(
    val translationX: Ref.IntRef,
    val activity: WidgetChoiceActivity,
    val firstPage: Ref.ObjectRef<View?>,
    val pair: Pair<Int, Int>
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (
            (position == -1.0f || position == 0.0f) && translationX.element == -1 && activity.binding.pager.currentItem != 2
            || (activity.binding.pager.currentItem == 2 && translationX.element == -1 && position == -2.0f)
        ) {
            firstPage.element = page
            // Half the page's spare width minus 5 dp, in integer pixels: width 1000 and pair.first
            // 600 give 200 minus dpToPx(5).
            translationX.element = (page.measuredWidth - pair.first).toInt() / 2 - SystemUtils.dpToPx(5)
        }
        if (page == firstPage.element && position <= 0.0f) {
            // At position -1 the page moves right by the full offset; at 0 it sits in place.
            page.translationX = -(position * translationX.element)
        } else {
            page.translationX = 0.1f
        }
    }
}
