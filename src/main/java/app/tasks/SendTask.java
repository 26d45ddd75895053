/*
 * Sends a payload without any duplicate check. doInBackground only serializes the JSON; each
 * acquirer whose tag the task carries then gets onPayload on the main thread. The super call moves
 * the queue on.
 */
package app.tasks;

import java.util.HashSet;

import org.json.JSONObject;

import acquisition.Acquirer;
import registry.AcquirerRegistry;

public final class SendTask extends BaseSendTask {

    public SendTask(
            final TaskContext context,
            final HashSet<String> tags,
            final JSONObject payload,
            final long timestamp) {

        super(context, tags, payload, timestamp);
    }

    @Override
    public final String doInBackground(final Object... params) {
        return payload.toString();
    }

    @Override
    public final void onPostExecute(final String output) {
        final AcquirerRegistry manager = AcquirerRegistry.instance;
        if (manager != null) {
            for (final Acquirer acquirer : manager.acquirers()) {
                if (tags.contains(acquirer.tag)) {
                    acquirer.listener.onPayload(output, timestamp);
                }
            }
        }
        super.onPostExecute(output);
    }
}
