/*
 * Runs one IdleTaskQueue task each time the message queue goes idle. Returning true keeps the
 * handler registered until the list is empty.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.os.MessageQueue

class TaskIdleHandler(val owner: IdleTaskQueue) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val queue = owner
        if (queue.tasks.size > 0) {
            val task = queue.tasks.poll()
            task?.run()
        }
        val hasMoreTasks = !queue.tasks.isEmpty()
        return hasMoreTasks
    }
}
