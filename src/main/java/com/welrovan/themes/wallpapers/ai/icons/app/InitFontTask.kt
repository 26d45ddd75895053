/*
 * Startup task that loads widget fonts through WidgetManager on the common executor with the
 * application context, so run does not block.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.NamedTask
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager

class InitFontTask : NamedTask("initFont") {
    override fun run() {
        ExecutorHelper.getCommonExecutor().execute { WidgetManager.initFonts(LauncherApplication.context) }
    }
}
