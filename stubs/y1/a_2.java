package y1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public class a_2 {
    public interface a_3<T> {
        T execute();
    }
}
