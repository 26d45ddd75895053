package cache;

import org.json.JSONObject;

import app.tasks.QueuedTask;

/** The task context that remembers the last payload sent, so DedupSendTask can skip repeats. */
public final class PayloadCache implements QueuedTask.TaskContext {
    public JSONObject lastPayload;
}
