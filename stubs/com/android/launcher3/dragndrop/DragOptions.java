// Stand-in for Launcher3's DragOptions (the launcher host is not rebuilt).
package com.android.launcher3.dragndrop;

public class DragOptions {
    public boolean isAccessibleDrag;
}
