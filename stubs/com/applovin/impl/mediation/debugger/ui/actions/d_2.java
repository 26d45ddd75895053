package com.applovin.impl.mediation.debugger.ui.actions;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;

public class d_2 {
    public static void b(com.applovin.impl.mediation.debugger.b.a.a_2 unit, n_2 sdk, MaxDebuggerAdUnitWaterfallsListActivity activity) { throw new UnsupportedOperationException(); }
}
