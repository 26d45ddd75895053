// Stand-in for Launcher3's ItemInfo (the launcher host is not rebuilt): one item of the home
// screen with its place (container, screen, cell) and size in cells.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

public class ItemInfo {
    public static final int NO_ID = -1;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public UserHandle user = Process.myUserHandle();

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(title=" + title + " container=" + container + " screen=" + screenId
                + " cell=" + cellX + "," + cellY + " span=" + spanX + "x" + spanY + " target=" + getTargetComponent() + ")";
    }
}
