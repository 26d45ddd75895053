/*
 * Turns the given list into JSON with Store's Gson and saves it as the text file
 * "launcher_recommend" when run.
 */
package com.welrovan.themes.wallpapers.ai.icons.launcher.customcontent

import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

class RecommendSaveTask(private val items: List<out Any?>) : Runnable {

    override fun run() {
        // Any error from serializing or writing is caught and dropped, so a failed save reports
        // nothing.
        try {
            val json = Store.getGson().toJson(ArrayList(items))
            FileUtils.saveTextFile(LauncherApplication.getInstance(), "launcher_recommend", json)
        } catch (ignore: Throwable) {
        }
    }
}
