// Stand-in for Launcher3's DragSource (the launcher host is not rebuilt).
package com.android.launcher3;

import android.view.View;

import com.android.launcher3.userevent.nano.LauncherLogProto.Target;

public interface DragSource {
    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget(ItemInfo info);

    float getIntrinsicIconScaleFactor();

    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    void fillInLogContainerData(View v, ItemInfo info, Target target, Target targetParent);
}
