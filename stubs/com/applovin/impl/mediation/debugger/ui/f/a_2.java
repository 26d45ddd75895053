package com.applovin.impl.mediation.debugger.ui.f;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.n_2;

public class a_2 {
    public static void a(a_2 owner, n_2 sdk, com.applovin.impl.mediation.debugger.ui.d.a_2 item, c_2 cell) { throw new UnsupportedOperationException(); }
}
