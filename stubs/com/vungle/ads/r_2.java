package com.vungle.ads;

/** Stand-in for a Vungle SDK internal (not served here), kept under the obfuscated name the merged dispatcher calls; only the called members, with no behaviour. */
public class r_2 {
}
