package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.util.Log

/**
 * The default uncaught-exception handler installed by HookHelperTask: it logs the exception and
 * hands it on to the handler that was installed before (none means the exception is only logged).
 */
class UncaughtExceptionHandlerWrapper(
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("UncaughtException", "uncaught on ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}
