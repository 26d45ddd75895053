/*
 * When run, converts the held string map to JSON and hands it to FileUtils.saveTextFile named by
 * key; runCatching catches any exception and drops it, so run never throws.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import java.util.HashMap

class SaveMapWithKeyTask : Runnable {
    private val map: HashMap<String, String>
    private val key: String

    constructor(map: HashMap<String, String>, key: String) {
        this.map = map
        this.key = key
    }

    override fun run() {
        kotlin.runCatching {
            // No copy is made; entries added to the map before the task runs are included in the
            // saved JSON.
            val mapJson = Store.getGson().toJson(map)
            FileUtils.saveTextFile(LauncherApplication.instance, key, mapJson)
        }
    }
}
