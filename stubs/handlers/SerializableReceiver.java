package handlers;

/** Stand-in for a library internal that the merged dispatcher com.applovin.exoplayer2.b.z calls (its default branch); only the called member. */
import java.io.Serializable;

public interface SerializableReceiver {
    void onReceive(Serializable value);

    static void receive(SerializableReceiver receiver, Serializable value) {
        receiver.onReceive(value);
    }
}
