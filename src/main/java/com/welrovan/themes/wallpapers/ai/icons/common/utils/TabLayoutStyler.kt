/*
 * Gives every tab that has a custom view the same text, padding and selection look, then lets the
 * caller adjust each one. Each tab's selected state is read once per call. Because of that,
 * styleTabs must run again after the selection changes for the lock icon, indicator and colors to
 * follow.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.welrovan.themes.wallpapers.ai.icons.R

object TabLayoutStyler {
    fun styleTabs(
        tabLayout: TabLayout, 
        textSize: Float,
        onTabViewReady: (position: Int, textView: TextView, customView: View, isSelected: Boolean) -> Unit
    ) {
        for (i in 0 until tabLayout.tabCount) {
            // A tab without a custom view is skipped entirely, callback included.
            val tab = tabLayout.getTabAt(i) ?: continue
            val customView = tab.customView ?: continue
            val textView: TextView? = customView.findViewById(android.R.id.text1)
            
            // Get views for indicator and lock icon
            val lockIcon: ImageView? = customView.findViewById(R.id.lock_icon)
            val indicator: View? = customView.findViewById(R.id.selected_indicator)

            // Disable all-caps
            textView?.setAllCaps(false)
            
            // Apply text size
            if (textSize != -1f) {
                // -1 means no size was given, which falls back to 14; setTextSize(float) takes the
                // value in sp.
                textView?.setTextSize(textSize)
            } else {
                textView?.setTextSize(14f)
            }
            
            // Vertical padding of 4dp
            val paddingTop = SystemUtils.dpToPxFloat(4).toInt()
            // The 4dp value is converted to pixels and truncated to an int.
            val paddingBottom = SystemUtils.dpToPxFloat(4).toInt()
            textView?.setPadding(0, paddingTop, 0, paddingBottom)
            
            // Update lock icon, indicator and text color based on selection
            if (tab.isSelected) {
                lockIcon?.visibility = View.VISIBLE
                indicator?.visibility = View.VISIBLE
                textView?.setTextColor(
                    ContextCompat.getColor(tabLayout.context, R.color.tab_selected_text)
                )
            } else {
                // INVISIBLE, unlike GONE, keeps the space reserved, so the tab's layout does not
                // shift when the selection moves.
                lockIcon?.visibility = View.INVISIBLE
                indicator?.visibility = View.INVISIBLE
                textView?.setTextColor(
                    ContextCompat.getColor(tabLayout.context, R.color.tab_unselected_text)
                )
            }
            
            // Allow custom styling via callback
            if (textView != null) {
                // Runs after the defaults above, so changes made here override them. A custom view
                // without android.R.id.text1 gets no callback.
                onTabViewReady(i, textView, customView, tab.isSelected)
            }
        }
    }
}
