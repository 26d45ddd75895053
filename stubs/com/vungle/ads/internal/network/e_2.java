package com.vungle.ads.internal.network;

/** Stand-in for a Vungle SDK internal (not served here), kept under the obfuscated name the merged dispatcher calls; only the called members, with no behaviour. */
public class e_2 {
    public static void b(e_2 owner, String message) { throw new UnsupportedOperationException(); }
}
