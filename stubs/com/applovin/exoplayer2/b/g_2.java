package com.applovin.exoplayer2.b;

/** Stand-in for an ExoPlayer internal bundled in the AppLovin SDK (not served here), kept under the obfuscated name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public class g_2 {
    public static class a_2 {
        public static void d(a_2 owner, Exception error) { throw new UnsupportedOperationException(); }

        public static void i(a_2 owner, com.applovin.exoplayer2.c.e_2 counters) { throw new UnsupportedOperationException(); }
    }
}
