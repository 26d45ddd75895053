/*
 * Wraps a Runnable as a scheduler task with its submission time and context.
 */
package app.coroutines.dispatch

class RunnableTask(
    @JvmField val runnable: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : SchedulerTask(submissionTime, taskContext) {
    override fun run() {
        try {
            runnable.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${runnable.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(runnable))}, $time, $taskContext]"
}
