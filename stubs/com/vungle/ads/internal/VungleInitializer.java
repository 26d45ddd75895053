package com.vungle.ads.internal;

/** Stand-in for a Vungle SDK internal (not served here), kept under the obfuscated name the merged dispatcher calls; only the called members, with no behaviour. */
import com.vungle.ads.VungleError;
import com.vungle.ads.r_2;

public class VungleInitializer {
    public static void a(r_2 callback, VungleError error) { throw new UnsupportedOperationException(); }
}
