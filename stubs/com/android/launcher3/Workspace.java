// Stand-in for Launcher3's Workspace (the launcher host is not rebuilt): the home screen's pages
// (CellLayouts), one shown at a time; page 0 may be the custom content page.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.dragndrop.DragOptions;

public class Workspace extends FrameLayout {
    private int mCurrentPage;
    private Runnable mOnPageShown;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNextPage() {
        return mCurrentPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    void setOnPageShown(Runnable onPageShown) {
        mOnPageShown = onPageShown;
    }

    public void snapToPage(int page) {
        if (page < 0 || page >= getChildCount()) return;
        mCurrentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
        if (mOnPageShown != null) mOnPageShown.run();
    }

    public CellLayout addPage(CellLayout page) {
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        page.setVisibility(indexOfChild(page) == mCurrentPage ? VISIBLE : GONE);
        return page;
    }

    public boolean isSwitchingState() {
        return false;
    }

    /** Starts a drag of an item from the source; the stand-in drops it at once on the first free cell. */
    public void beginDragShared(View child, DragSource source, DragOptions options) {
        Launcher.getLauncher(getContext()).dragToWorkspace(child, source, options);
    }
}
