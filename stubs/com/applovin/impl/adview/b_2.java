package com.applovin.impl.adview;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.sdk.AppLovinAd;

public class b_2 {
    public static void o(b_2 owner, AppLovinAd ad) { throw new UnsupportedOperationException(); }
}
