/*
 * Serializes a map to JSON with the shared Gson instance and writes it to the text file fileName
 * when run.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

class SaveHashMapTask(
    private val data: HashMap<*, *>,
    private val fileName: String,
) : Runnable {
    override fun run() {
        // Any serialization or write error is discarded, so run never throws.
        runCatching {
            val json = Store.gson.toJson(data)
            FileUtils.saveTextFile(LauncherApplication.context, fileName, json)
        }
    }
}
