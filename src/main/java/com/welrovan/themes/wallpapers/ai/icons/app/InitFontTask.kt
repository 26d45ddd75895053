package com.welrovan.themes.wallpapers.ai.icons.app

import com.applovin.impl.sdk.o0_2
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.NamedTask

class InitFontTask : NamedTask("initFont") {
    override fun run() {
        // The work runs on the common executor, so run() returns before it finishes.
        ExecutorHelper.getCommonExecutor().execute(o0_2.c)
    }
}
