package app.coroutines.dispatch

import java.util.concurrent.TimeUnit

/**
 * The scheduler settings and the two task contexts that the dispatchers and tasks of this package
 * name: core threads = processors (at least 2), the largest pool the scheduler supports, idle
 * workers kept for a minute.
 */
object SchedulerDefaults {
    @JvmField val CORE_POOL_SIZE: Int = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
    const val MAX_POOL_SIZE: Int = (1 shl 21) - 2
    @JvmField val IDLE_WORKER_KEEP_ALIVE_NS: Long = TimeUnit.SECONDS.toNanos(60)
    const val SCHEDULER_NAME: String = "DefaultDispatcher"
    @JvmField val NON_BLOCKING_CONTEXT: TaskContext = NonBlockingContext(0)
    @JvmField val BLOCKING_CONTEXT: TaskContext = NonBlockingContext(1)
}
