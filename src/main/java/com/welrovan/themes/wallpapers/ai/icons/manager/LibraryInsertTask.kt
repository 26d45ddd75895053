/*
 * Writes the widget library map as JSON under the name widgets_library, the file loadLibrary
 * reads; updateWidget queues it after appending a new library entry.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class LibraryInsertTask(private val map: HashMap<Int, MutableList<WidgetInfo>>) : Runnable {
    override fun run() {
        // Any serialization or write failure is discarded silently.
        runCatching {
            val json = Store.getGson().toJson(map)
            FileUtils.writeSavedObject(LauncherApplication.getInstance(), "widgets_library", json)
        }
    }
}
