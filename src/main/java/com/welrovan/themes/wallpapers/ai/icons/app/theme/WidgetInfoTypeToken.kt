/*
 * Gson type token for a nullable WidgetInfo, keeping the type for deserialization.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class WidgetInfoTypeToken : TypeToken<WidgetInfo?>()
