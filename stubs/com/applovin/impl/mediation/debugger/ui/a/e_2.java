package com.applovin.impl.mediation.debugger.ui.a;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.view.View;

public class e_2 {
    public static void b(e_2 owner, View view) { throw new UnsupportedOperationException(); }
}
