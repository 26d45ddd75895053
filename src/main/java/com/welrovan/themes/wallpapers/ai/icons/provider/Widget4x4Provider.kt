package com.welrovan.themes.wallpapers.ai.icons.provider

import app.widget.IconWidgetProvider
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

/** The home-screen widget provider of size 4x4. */
class Widget4x4Provider : IconWidgetProvider() {
    override fun getWidgetSize(): WidgetSize = WidgetSize.LARGE
}
