/*
 * Runs queued tasks strictly one after another on a single worker thread. enqueue starts a task at
 * once when nothing is running; otherwise QueuedTask.onPostExecute starts the next one after the
 * previous task finishes.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements QueuedTask.TaskOwner {

    public final ThreadPoolExecutor executor;

    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();

    public QueuedTask current = null;

    public TaskQueue() {
        // One core and one maximum thread, with idle threads kept for one second, so tasks never
        // overlap.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public void enqueue(final QueuedTask task) {
        // The owner link lets the task's onPostExecute clear current and call startNext.
        task.owner = this;
        pending.add(task);
        if (current == null) {
            startNext();
        }
    }

    public void startNext() {
        // poll returns null on an empty queue, which leaves current null so the next enqueue
        // starts immediately.
        current = pending.poll();
        if (current != null) {
            current.executeOnExecutor(executor);
        }
    }
}
