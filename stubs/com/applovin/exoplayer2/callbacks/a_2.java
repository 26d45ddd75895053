package com.applovin.exoplayer2.callbacks;

/** Stand-in for an ExoPlayer internal bundled in the AppLovin SDK (not served here), kept under the obfuscated name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.m_2;

public class a_2 {
    public static void v(b_2.a_2 time, an.a_2 state, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void d0(b_2.a_2 time, com.applovin.exoplayer2.g.a_2 metadata, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void y(b_2.a_2 time, Exception error, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void N(a_2 collector, an player, b_2 listener, m_2 flags) { throw new UnsupportedOperationException(); }

    public static void g0(b_2.a_2 time, ak error, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void p(b_2.a_2 time, Exception error, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void F(b_2.a_2 time, String name, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void S(b_2.a_2 time, com.applovin.exoplayer2.c.e_2 counters, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void k(b_2.a_2 time, am parameters, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void w(b_2.a_2 time, com.applovin.exoplayer2.m.o_2 size, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void h0(b_2.a_2 time, com.applovin.exoplayer2.h.m_2 load, b_2 listener) { throw new UnsupportedOperationException(); }
}
