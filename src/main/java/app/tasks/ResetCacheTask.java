/*
 * Clears the cached payload, so the next DedupSendTask compares its payload with null instead of
 * the previous one.
 */
package app.tasks;

import cache.PayloadCache;

public final class ResetCacheTask extends QueuedTask {

    public ResetCacheTask(final TaskContext context) {
        super(context);
    }

    @Override
    public final String doInBackground(final Object... params) {
        ((PayloadCache) context).lastPayload = null;
        return null;
    }
}
