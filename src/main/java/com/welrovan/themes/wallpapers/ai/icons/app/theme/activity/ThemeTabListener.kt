package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import com.google.android.material.tabs.TabLayout

/**
 * All three callbacks are empty, so tab events are ignored.
 */
class ThemeTabListener: TabLayout.d_2 {
    override fun a(tab: TabLayout.Tab) {}
    override fun b(tab: TabLayout.Tab?) {}
    override fun c(tab: TabLayout.Tab) {}
}
