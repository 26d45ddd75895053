package com.vungle.ads;

/** Stand-in for a Vungle SDK internal (not served here), kept under the obfuscated name the merged dispatcher calls; only the called members, with no behaviour. */
public class f_2 {
    public static void c(f_2 owner, VungleError error) { throw new UnsupportedOperationException(); }
}
