/*
 * Runs as a background job that turns a string list into JSON and passes it to
 * FileUtils.saveTextFile with key as the name; failures are swallowed by runCatching.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

class SaveIconListTask : Runnable {
    private val key: String
    private val items: List<String>

    constructor(items: List<String>, key: String) {
        this.items = items
        this.key = key
    }

    override fun run() {
        kotlin.runCatching {
            // The copy is taken at run time, so it reflects the list as it stands when the
            // executor gets to this task.
            val mapJson = Store.getGson().toJson(items.toList())
            FileUtils.saveTextFile(LauncherApplication.instance, key, mapJson)
        }
    }
}
