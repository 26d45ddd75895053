/*
 * Sends a payload only if it differs from the last one sent. The comparison and the cache update
 * run in doInBackground against the PayloadCache context. The listener callbacks then run in
 * onPostExecute.
 */
package app.tasks;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import acquisition.Acquirer;
import cache.PayloadCache;
import jsonutil.JsonUtils;
import registry.AcquirerRegistry;

public final class DedupSendTask extends BaseSendTask {

    public DedupSendTask(
            final TaskContext context,
            final HashSet<String> tags,
            final JSONObject payload,
            final long timestamp) {

        super(context, tags, payload, timestamp);
    }

    @Override
    public final String doInBackground(final Object... params) {
        final String output;
        // skip sending when the payload equals the last one sent
        if (JsonUtils.areEqual(payload, ((PayloadCache) context).lastPayload)) {
            // A null output tells onPostExecute that nothing changed, so no listener is called.
            output = null;
        } else {
            ((PayloadCache) context).lastPayload = payload;
            output = payload.toString();
        }
        return output;
    }

    @Override
    public final void onPostExecute(final String output) {
        // Empty output means a duplicate was skipped. The super call still runs in every case, so
        // the queue moves on to its next task.
        if (!TextUtils.isEmpty(output)) {
            final AcquirerRegistry manager = AcquirerRegistry.instance;
            if (manager != null) {
                for (final Acquirer acquirer : manager.acquirers()) {
                    // Only acquirers whose tag this task carries get onPayloadChanged, each with
                    // the same string and timestamp.
                    if (tags.contains(acquirer.tag)) {
                        acquirer.listener.onPayloadChanged(output, timestamp);
                    }
                }
            }
        }
        super.onPostExecute(output);
    }
}
