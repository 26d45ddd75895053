/*
 * Process-wide coroutine scope for blocking work on Dispatchers.IO; its context holds no Job.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object IoScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.IO
}
