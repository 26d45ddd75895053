package upload;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import persistence.SqlEventStore;

public abstract class EventUploader {
    public SqlEventStore eventStore;
    public HealthStore healthStore;

    public interface HealthStore {
        void recordDroppedEvents(int count, LogEventDropped.Reason reason, String logSource);
    }
}
