// Stand-in for Launcher3's DragController (the launcher host is not rebuilt): a drag starts, tells
// its listeners, and ends when the workspace takes the drop.
package com.android.launcher3.dragndrop;

import com.android.launcher3.DropTarget;

import java.util.ArrayList;

public class DragController {
    public interface DragListener {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private DropTarget.DragObject mDragObject;

    public boolean isDragging() {
        return mDragObject != null;
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l) {
        mListeners.remove(l);
    }

    public DropTarget.DragObject startDrag(DropTarget.DragObject dragObject, DragOptions options) {
        mDragObject = dragObject;
        for (DragListener l : new ArrayList<>(mListeners)) l.onDragStart(dragObject, options);
        return dragObject;
    }

    public void endDrag() {
        mDragObject = null;
        for (DragListener l : new ArrayList<>(mListeners)) l.onDragEnd();
    }
}
