package acquisition;

/**
 * A receiver of the payloads that app.tasks.SendTask and DedupSendTask send: tasks notify the
 * acquirers whose tag is among their tags.
 */
public final class Acquirer {

    public final String tag;
    public final Listener listener;

    public Acquirer(final String tag, final Listener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    public interface Listener {
        void onPayload(String payload, long timestamp);

        void onPayloadChanged(String payload, long timestamp);
    }
}
