/*
 * Gives Gson the element type of the widgets_unlock list read by loadWidgets.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class WidgetListToken : TypeToken<MutableList<WidgetInfo>>()
