/*
 * Pairs a list of named tasks with the idle handler that runs them from its head.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import java.util.LinkedList

class IdleTaskQueue {
    val tasks = LinkedList<NamedTask>()
    val idleHandler = TaskIdleHandler(this)

}
