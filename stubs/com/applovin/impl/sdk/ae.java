package com.applovin.impl.sdk;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.webkit.WebView;

public class ae {
    public static void a(ae owner, WebView webView) { throw new UnsupportedOperationException(); }
}
