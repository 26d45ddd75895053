package androidx.constraintlayout.core.state;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import persistence.SqlEventStore;

public class c_2 {
    public static SqlEventStore.CursorFunction m;
}
