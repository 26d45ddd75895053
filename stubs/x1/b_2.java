package x1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public final class b_2 extends i_2 {
    private final long id;
    private final r1.k_2 context;
    private final r1.h_2 event;

    public b_2(long id, r1.k_2 context, r1.h_2 event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    @Override
    public long b() {
        return id;
    }

    @Override
    public r1.k_2 c() {
        return context;
    }

    @Override
    public r1.h_2 a() {
        return event;
    }
}
