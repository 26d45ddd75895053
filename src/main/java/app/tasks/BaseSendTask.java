/*
 * Base for tasks that deliver a JSON payload and timestamp to listeners whose tag is in the task's
 * tag set.
 */
package app.tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseSendTask extends QueuedTask {

    public final HashSet<String> tags;
    public final JSONObject payload;
    public final long timestamp;

    public BaseSendTask(
            final TaskContext context,
            final HashSet<String> tags,
            final JSONObject payload,
            final long timestamp) {

        super(context);
        // The tags are copied, so later changes to the caller's set do not alter which listeners
        // this task reaches.
        this.tags = new HashSet<>(tags);
        this.payload = payload;
        this.timestamp = timestamp;

    }
}
