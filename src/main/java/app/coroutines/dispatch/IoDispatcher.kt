/*
 * Dispatcher for blocking work that owns no threads: both dispatch paths send tasks to
 * DefaultDispatcher's scheduler tagged with the blocking context, so both dispatchers share one
 * pool.
 */
package app.coroutines.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

object IoDispatcher: CoroutineDispatcher() {
    override fun dispatch(
        context: CoroutineContext,
        block: Runnable
    ) = DefaultDispatcher.scheduler.dispatch(block, SchedulerDefaults.BLOCKING_CONTEXT, false)

    /**
     * Same as dispatch except for tail dispatch.
     */
    override fun dispatchYield(
        context: CoroutineContext,
        block: Runnable
    ) = DefaultDispatcher.scheduler.dispatch(block, SchedulerDefaults.BLOCKING_CONTEXT, tailDispatch = true)

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        kotlinx.coroutines.flow.e_2.i(parallelism)
        // The threshold is the maximum pool size, not the core size used by DefaultDispatcher, so
        // any limit at or above it returns this dispatcher unwrapped.
        return if (parallelism >= SchedulerDefaults.MAX_POOL_SIZE) this else super.limitedParallelism(
            parallelism
        )
    }
}
