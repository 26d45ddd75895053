// Stand-in for Launcher3's Utilities (the launcher host is not rebuilt): only the members the app
// calls.
package com.android.launcher3;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;

public final class Utilities {
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
