package com.applovin.impl.sdk.utils;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.app.Activity;

public class b_2 {
    public interface a_2 {
        void onActivityCreated(Activity activity);
    }
}
