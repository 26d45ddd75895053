package x1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public interface d_2 {
    Object G(r1.k_2 context);

    void b(Iterable<i_2> events);
}
