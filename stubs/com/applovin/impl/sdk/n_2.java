package com.applovin.impl.sdk;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.sdk.AppLovinSdk;

public class n_2 {
    public static void c(n_2 sdk, String message) { throw new UnsupportedOperationException(); }

    public static void f(n_2 sdk, AppLovinSdk.SdkInitializationListener listener) { throw new UnsupportedOperationException(); }
}
