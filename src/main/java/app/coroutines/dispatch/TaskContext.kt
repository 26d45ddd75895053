package app.coroutines.dispatch

/**
 * TaskBuffer reads taskMode on add, poll and steal to keep its blocking count.
 */
interface TaskContext {
    /**
     * Mode of the tasks run in this context; 1 marks blocking tasks.
     */
    fun taskMode(): Int

    /**
     * Called after a task of this context has finished running.
     */
    fun afterTask()
}
