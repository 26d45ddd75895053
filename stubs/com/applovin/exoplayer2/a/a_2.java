package com.applovin.exoplayer2.a;

/** Stand-in for an ExoPlayer internal bundled in the AppLovin SDK (not served here), kept under the obfuscated name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.exoplayer2.ac;

public class a_2 {
    public static void c(b_2.a_2 time, String name, b_2 listener) { throw new UnsupportedOperationException(); }

    public static void W(b_2.a_2 time, ac state, b_2 listener) { throw new UnsupportedOperationException(); }
}
