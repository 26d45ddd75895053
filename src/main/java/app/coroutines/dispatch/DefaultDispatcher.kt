/*
 * Process-wide default dispatcher built from the shared scheduler defaults. It refuses to close
 * and returns itself for any parallelism limit at or above the core pool size.
 */
package app.coroutines.dispatch

import kotlinx.coroutines.CoroutineDispatcher

object DefaultDispatcher: SchedulerDispatcher(
    SchedulerDefaults.CORE_POOL_SIZE,
    SchedulerDefaults.MAX_POOL_SIZE,
    SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS,
    SchedulerDefaults.SCHEDULER_NAME
){
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        kotlinx.coroutines.flow.e_2.i(parallelism)
        // Suppose the core pool size is 8: asking for 8 or 16 returns this dispatcher, while
        // asking for 4 returns the base class's limited view.
        return if (parallelism >= SchedulerDefaults.CORE_POOL_SIZE) this else super.limitedParallelism(
            parallelism
        )
    }

    override fun close() {
        // IoDispatcher submits to this object's scheduler too, so closing it is rejected.
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
