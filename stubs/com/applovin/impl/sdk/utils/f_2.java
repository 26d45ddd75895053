package com.applovin.impl.sdk.utils;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
public class f_2 {
    public static void a(f_2 owner, Runnable runnable) { throw new UnsupportedOperationException(); }
}
