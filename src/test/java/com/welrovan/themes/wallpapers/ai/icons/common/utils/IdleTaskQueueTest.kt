/*
 * Calls IdleTaskQueue's idle handler by hand to check that each idle pass runs one queued
 * NamedTask, in the order the tasks were added.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdleTaskQueueTest {
    @Test
    fun idleTasksRunOnePerIdlePassInOrderUntilNoneRemain() {
        val ran = ArrayList<String>()
        val queue = IdleTaskQueue()
        // With three tasks, the third queueIdle call runs the last task and returns false, which
        // tells the MessageQueue to remove the handler.
        for (name in listOf("observer", "font", "billing")) {
            queue.tasks.add(object : NamedTask(name) {
                override fun run() {
                    ran.add(taskName)
                }
            })
        }
        // Each idle pass runs one task; the handler stays registered (true) while tasks remain.
        val keep = listOf(queue.idleHandler.queueIdle(), queue.idleHandler.queueIdle(), queue.idleHandler.queueIdle())

        // queueIdle is called directly with no looper involved, so the order depends only on the
        // task list.
        assertEquals(listOf("observer", "font", "billing"), ran)
        assertEquals(listOf(true, true, false), keep)
    }
}
