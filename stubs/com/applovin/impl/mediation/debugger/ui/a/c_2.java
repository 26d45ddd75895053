package com.applovin.impl.mediation.debugger.ui.a;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

public class c_2 {
    public static void c(com.applovin.impl.mediation.debugger.b.a.a_2 unit, com.applovin.impl.mediation.debugger.ui.d.a_2 item, n_2 sdk, MaxDebuggerAdUnitDetailActivity activity) { throw new UnsupportedOperationException(); }
}
