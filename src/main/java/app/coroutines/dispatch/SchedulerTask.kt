/*
 * Runnable with a mutable time and task context; the no-argument constructor uses time 0 and the
 * non-blocking context.
 */
package app.coroutines.dispatch

abstract class SchedulerTask(
    @JvmField var time: Long,
    @JvmField var taskContext: TaskContext
    ) : Runnable {
    @Suppress("MemberVisibilityCanBePrivate")
    constructor() : this(0, SchedulerDefaults.NON_BLOCKING_CONTEXT)
}
