package com.applovin.exoplayer2.m;

/** Stand-in for an ExoPlayer internal bundled in the AppLovin SDK (not served here), kept under the obfuscated name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public class n_2 {
    public static class a_2 {
        public static void j(a_2 owner, o_2 size) { throw new UnsupportedOperationException(); }

        public static void c(a_2 owner, com.applovin.exoplayer2.c.e_2 counters) { throw new UnsupportedOperationException(); }
    }
}
