/*
 * Startup task that hands the shared BillingRunnable to the common executor, so run returns
 * without waiting for it.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.NamedTask

class BillingTask : NamedTask("billing") {
    override fun run() {
        ExecutorHelper.getCommonExecutor().execute(BillingRunnable.INSTANCE)
    }
}
