package com.applovin.impl.a.a.b.a;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.view.View;

public class c_2 {
    public static void a(c_2 owner, View view) { throw new UnsupportedOperationException(); }
}
