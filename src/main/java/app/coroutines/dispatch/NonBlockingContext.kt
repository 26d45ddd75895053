/*
 * Task context that reports a fixed mode and does nothing after a task.
 */
package app.coroutines.dispatch

class NonBlockingContext(
    @JvmField val mode: Int
) : TaskContext {
    override fun taskMode(): Int = mode

    override fun afterTask() {}
}
