package com.welrovan.themes.wallpapers.ai.icons.provider

import app.widget.IconWidgetProvider
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

/** The home-screen widget provider of size 2x2. */
class Widget2x2Provider : IconWidgetProvider() {
    override fun getWidgetSize(): WidgetSize = WidgetSize.SMALL
}
