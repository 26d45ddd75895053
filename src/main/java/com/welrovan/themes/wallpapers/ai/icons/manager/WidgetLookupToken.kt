/*
 * Same captured WidgetInfo type as WidgetInfoToken, used by findWidget's per-widget file read.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class WidgetLookupToken : TypeToken<WidgetInfo>()
