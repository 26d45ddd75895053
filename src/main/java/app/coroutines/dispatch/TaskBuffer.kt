package app.coroutines.dispatch

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A fixed ring of 128 slots. blockingTasksInBuffer counts the held tasks whose mode is 1.
 */
class TaskBuffer {

    @Volatile
    private var producerIndex = 0

    @Volatile
    private var consumerIndex = 0

    @JvmField val buffer = AtomicReferenceArray<SchedulerTask?>(128)

    @Volatile
    private var blockingTasksInBuffer = 0

    @Volatile
    private var lastScheduledTask: Any? = null

    /**
     * Returns the number of tasks currently in the buffer.
     */
    fun size() =
        producerIndex - consumerIndex

    /**
     * Adds task to the buffer if there is a free slot and returns null in this case.
     * Returns the task itself when the buffer is full.
     */
    fun addLast(task: SchedulerTask): SchedulerTask? {
        // At most 127 of 128 slots are used. For example, producer 200 and consumer 73 give size
        // 127, so the task is handed back.
        if (size() == 127) return task
        // The count rises before the slot is written, so it can briefly exceed the blocking tasks
        // that are visible.
        if (task.taskContext.taskMode() == 1) blockingTasksInBufferUpdater.incrementAndGet(this)
        // The buffer has 128 slots, so indices wrap with a 0x7f mask
        val nextIndex = producerIndexUpdater.get(this) and 0x7f
        while (buffer[nextIndex] != null) { /* wait until a consumer frees the slot */
            Thread.yield()
        }
        // lazySet is ordered before the volatile increment, so a consumer that sees the new index
        // also sees the task.
        buffer.lazySet(nextIndex, task)
        producerIndexUpdater.incrementAndGet(this) // volatile write
        return null
    }

    fun pollTask(): SchedulerTask? {
        while (true) {
            val consumerIndex = consumerIndexUpdater.get(this)
            val cpuIndex = producerIndexUpdater.get(this)
            val distance = cpuIndex - consumerIndex
            if (distance == 0) return null
            val index = consumerIndex and 0x7f
            // A lost race retries with fresh index values.
            if (!consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1)) continue
            // A null slot was already taken by tryStealTask. Its index is consumed and the loop
            // moves on.
            val result = buffer.getAndSet(index, null) ?: continue
            if (result.taskContext.taskMode() == 1) blockingTasksInBufferUpdater.decrementAndGet(this)
            return result
        }
    }

    /**
     * Takes the task in the slot of [start] if its blocking mode equals [blockingOnly];
     * returns null if the slot is empty, the mode differs or another thread took it first.
     */
    fun tryStealTask(start: Int, blockingOnly: Boolean): SchedulerTask? {
        val nextIndex = start and 0x7f
        val value = buffer[nextIndex]
        if (value == null || (value.taskContext.taskMode() == 1) != blockingOnly) return null
        // The CAS against the value read lets exactly one thread take the task. consumerIndex is
        // left unchanged, and pollTask later skips the empty slot.
        if (buffer.compareAndSet(nextIndex, value, null)) {
            // blockingOnly implies mode 1, which matches the increment in addLast.
            if (blockingOnly) blockingTasksInBufferUpdater.decrementAndGet(this)
            return value
        }
        return null
    }

    companion object {
        /**
         * The updaters bind to the volatile fields by name. Renaming a field makes newUpdater
         * throw when the class initializes.
         */
        @JvmField val lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(
            TaskBuffer::class.java,
            Any::class.java,
            "lastScheduledTask"
        )
        @JvmField val producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
            TaskBuffer::class.java,
            "producerIndex"
        )
        @JvmField val consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
            TaskBuffer::class.java,
            "consumerIndex"
        )
        @JvmField val blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(
            TaskBuffer::class.java,
            "blockingTasksInBuffer")
    }
}
