/*
 * Hands out a random placeholder color resource id from a fixed list of four.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import com.welrovan.themes.wallpapers.ai.icons.R
import java.util.Random

object PlaceholderUtils {
    /**
     * 占位图颜色
     */
    private val colors = arrayListOf(
        R.color.color_f4e9c0,
        R.color.color_6ccae6,
        R.color.color_7cd4a0,
        R.color.color_f4c1d3
    )

    private val random: Random by lazy { Random() }

    fun getRandomColor(): Int {
        // The bound works out to colors.size, which is 4, so the index runs 0..3 and every color
        // can appear.
        val randomIndex = random.nextInt(colors.size - 1 + 0 + 1) + 0
        return colors[randomIndex]
    }
}
