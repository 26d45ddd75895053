/*
 * Writes the widget library map as JSON under widgets_library, exactly as LibraryInsertTask does;
 * updateWidget queues it after changing an existing library entry.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo

class LibrarySaveTask(private val map: HashMap<Int, MutableList<WidgetInfo>>) : Runnable {
    override fun run() {
        // runCatching swallows failures, so a failed write goes unreported.
        runCatching {
            val json = Store.getGson().toJson(map)
            FileUtils.writeSavedObject(LauncherApplication.getInstance(), "widgets_library", json)
        }
    }
}
