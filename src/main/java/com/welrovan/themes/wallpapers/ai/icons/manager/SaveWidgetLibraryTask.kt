/*
 * When run, serializes the widget library map to JSON and writes it to the fixed file
 * widgets_library; runCatching swallows any failure, so run never throws.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

class SaveWidgetLibraryTask(
    private val library: HashMap<*, *>,
) : Runnable {
    override fun run() {
        runCatching {
            val json = Store.gson.toJson(library)
            FileUtils.saveTextFile(LauncherApplication.context, "widgets_library", json)
        }
    }
}
