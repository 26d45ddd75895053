// Stand-in for Launcher3's DropTarget (the launcher host is not rebuilt): only the drag object.
package com.android.launcher3;

public interface DropTarget {
    class DragObject {
        public ItemInfo dragInfo;
        public DragSource dragSource;
        public boolean dragComplete;
        public boolean deferDragViewCleanupPostAnimation = true;
    }
}
