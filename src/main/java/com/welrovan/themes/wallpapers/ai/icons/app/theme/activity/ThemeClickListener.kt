package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import android.view.View
import base.BaseActivity

// Kind 0 closes the theme detail screen; any other kind triggers the preview screen's action.
class ThemeClickListener constructor(val target: BaseActivity<*>, val kind: Int): View.OnClickListener {
    /**
     * The cast must match the kind: kind 0 needs a ThemeDetailActivity and any other kind a
     * ThemePreviewActivity, or the click throws ClassCastException.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as ThemeDetailActivity).onBackPressed()
            }
            else -> {
                (target as ThemePreviewActivity).downloadClick()
            }
        }
    }
}
