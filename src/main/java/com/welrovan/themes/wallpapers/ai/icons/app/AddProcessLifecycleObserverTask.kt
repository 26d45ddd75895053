/*
 * Builds one ProcessLifecycleObserver around the application and adds it to the process lifecycle;
 * on adding, the observer is brought up to the current state, so earlier start events still
 * arrive.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import androidx.lifecycle.ProcessLifecycleOwner
import com.welrovan.themes.wallpapers.ai.icons.common.utils.NamedTask

/**
 * Startup task that registers ProcessLifecycleObserver on the process-wide lifecycle.
 */
class AddProcessLifecycleObserverTask(private val application: LauncherApplication) :
    NamedTask("addProcessLifecycleObserver") {

    override fun run() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver(application))
    }
}
