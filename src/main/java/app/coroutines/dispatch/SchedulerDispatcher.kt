/*
 * Base dispatcher that owns one CoroutineScheduler built from the constructor's pool settings.
 * Both dispatch and yield forward to it, and yield uses tail dispatch.
 */
package app.coroutines.dispatch

import kotlinx.coroutines.scheduling.CoroutineScheduler
import kotlin.coroutines.CoroutineContext

open class SchedulerDispatcher(
    corePoolSize: Int,
    maxPoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    schedulerName: String
) : kotlinx.coroutines.x0_2() {
    /**
     * This field is public and mutable, because IoDispatcher submits to DefaultDispatcher's
     * instance directly.
     */
    @JvmField var scheduler = CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    final override fun dispatch(
        context: CoroutineContext,
        block: Runnable
    ) = scheduler.dispatch(block)

    final override fun dispatchYield(
        context: CoroutineContext,
        block: Runnable
    ) = scheduler.dispatch(block, tailDispatch = true)
}
