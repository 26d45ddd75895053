package com.applovin.impl.sdk.utils;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.graphics.Bitmap;
import android.widget.ImageView;

public class l_2 {
    public static void b(ImageView view, Bitmap bitmap) { throw new UnsupportedOperationException(); }
}
