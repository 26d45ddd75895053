/*
 * Full WidgetInfo type for Gson, used by loadWidget to parse per-widget files.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class WidgetInfoToken : TypeToken<WidgetInfo>()
