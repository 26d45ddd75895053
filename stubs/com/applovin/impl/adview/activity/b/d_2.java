package com.applovin.impl.adview.activity.b;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.app.Activity;
import android.view.View;
import com.applovin.impl.sdk.n_2;

public class d_2 {
    public static void v(d_2 owner, Activity activity, n_2 sdk, View view) { throw new UnsupportedOperationException(); }
}
