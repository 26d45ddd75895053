/*
 * Gives Gson the full map type, lost to erasure, for reading widgets_library.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.google.gson.reflect.TypeToken
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class LibraryToken : TypeToken<HashMap<Int, MutableList<WidgetInfo>>>()
