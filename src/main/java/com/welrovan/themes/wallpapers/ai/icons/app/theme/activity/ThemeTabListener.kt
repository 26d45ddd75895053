/*
 * Tab listener whose three callbacks are all empty, so selecting, unselecting or reselecting a tab
 * does nothing.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import com.google.android.material.tabs.TabLayout

class ThemeTabListener: TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
