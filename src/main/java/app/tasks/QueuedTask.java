/*
 * AsyncTask base for tasks run one at a time by TaskQueue. On completion it clears the owner's
 * current task and starts the next one, so subclasses that override onPostExecute must call super
 * or the queue stops.
 */
package app.tasks;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask<Object, Void, String> {

    public TaskOwner owner;

    public final TaskContext context;

    public QueuedTask(final TaskContext context) {
        this.context = context;
    }

    @Override
    public void onPostExecute(final String ignored) {
        if (owner != null) {
            ((TaskQueue) owner).current = null;
            ((TaskQueue) owner).startNext();
        }
    }

    /**
     * The contexts and owners are cast to concrete types (PayloadCache, TaskQueue) at their points
     * of use.
     */
    public interface TaskContext {}
    public interface TaskOwner {}
}
