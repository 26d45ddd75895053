package com.welrovan.themes.wallpapers.ai.icons.common.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object AppCoroutineScope : CoroutineScope {
    /**
     * Launched work runs on the main thread, and with no Job here the scope itself cannot be
     * cancelled.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /** This scope, under the name most callers use. */
    val instance: CoroutineScope get() = this
}
