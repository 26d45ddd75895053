package x1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public abstract class i_2 {
    public abstract long b();

    public abstract r1.k_2 c();

    public abstract r1.h_2 a();
}
