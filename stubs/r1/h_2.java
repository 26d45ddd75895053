package r1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public abstract class h_2 {
    public abstract a_2 j();

    public abstract static class a_2 {
        public abstract a_2 b(String name, String value);

        public abstract h_2 c();
    }
}
