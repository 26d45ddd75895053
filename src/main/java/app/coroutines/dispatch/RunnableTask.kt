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
        "Task[${kotlinx.coroutines.e0_2.i(runnable)}@${kotlinx.coroutines.e0_2.j(runnable)}, $time, $taskContext]"
}
