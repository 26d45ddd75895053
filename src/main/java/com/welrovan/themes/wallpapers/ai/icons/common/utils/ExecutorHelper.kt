/*
 * Provides one shared, lazily built background thread pool sized from the processor count.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ExecutorHelper {
    // 动态计算核心线程数：基于 CPU 核心数
    private val corePoolSize = ((Runtime.getRuntime().availableProcessors() - 1)
        .takeIf { it <= 4 } ?: 4)
        .coerceAtLeast(2)

    // 最大线程数：核心数的 2 倍 + 1
    private val maxPoolSize = (Runtime.getRuntime().availableProcessors() * 2) + 1

    /**
     * Renaming the JVM getter avoids a clash with getCommonExecutor() below.
     */
    @get:JvmName("commonExecutorValue")
    val commonExecutor: Executor by lazy {
        // Extra threads start only when the 2048-slot queue fills; once past the maximum, the
        // oldest queued task is dropped.
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(2048),
            { runnable: Runnable -> Thread(runnable, "AsyncTask #" + threadCounter.getAndIncrement()) },
            ThreadPoolExecutor.DiscardOldestPolicy()
        ).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    /** The same executor, under the call form most callers use. */
    fun getCommonExecutor(): Executor = commonExecutor

    // 用于为线程池中的每个线程分配一个唯一的名称，方便调试和日志跟踪
    private val threadCounter = AtomicInteger(1)
}
