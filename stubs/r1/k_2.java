package r1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.google.android.datatransport.Priority;

public abstract class k_2 {
    public abstract Priority d();

    public abstract k_2 e(Priority priority);
}
