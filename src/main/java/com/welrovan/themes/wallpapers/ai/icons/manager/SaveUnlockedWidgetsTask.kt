/*
 * When run, serializes the unlocked-widget list to JSON and writes it to the fixed file
 * widgets_unlock; runCatching swallows any failure.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

class SaveUnlockedWidgetsTask(
    private val widgets: List<*>,
) : Runnable {
    override fun run() {
        runCatching {
            // toList copies the elements into a new list before Gson serializes them.
            val json = Store.gson.toJson(widgets.toList())
            FileUtils.saveTextFile(LauncherApplication.context, "widgets_unlock", json)
        }
    }
}
