// Stand-in for Launcher3's ShortcutInfo (the launcher host is not rebuilt): an app icon placed on
// the workspace or the hotseat.
package com.android.launcher3;

import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public Bitmap iconBitmap;

    @Override
    public Intent getIntent() {
        return intent;
    }
}
