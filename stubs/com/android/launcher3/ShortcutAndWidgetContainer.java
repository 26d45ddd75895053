// Stand-in for Launcher3's ShortcutAndWidgetContainer (the launcher host is not rebuilt): lays its
// children out on the cells of its CellLayout; a fullscreen child fills the page.
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ShortcutAndWidgetContainer extends ViewGroup {
    private final CellLayout mLayout;

    public ShortcutAndWidgetContainer(Context context, CellLayout layout) {
        super(context);
        mLayout = layout;
    }

    /**
     * Each cell gets an equal integer share of the measured size, with no gaps, padding or
     * right-to-left mirroring, all of which Launcher3's CellLayout applies. For example, 1000 px
     * over 3 columns gives 333 px per cell.
     */
    private int cellWidth() {
        return getMeasuredWidth() / Math.max(1, mLayout.getCountX());
    }

    private int cellHeight() {
        return getMeasuredHeight() / Math.max(1, mLayout.getCountY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int w = lp.isFullscreen ? getMeasuredWidth() : cellWidth() * lp.cellHSpan;
            int h = lp.isFullscreen ? getMeasuredHeight() : cellHeight() * lp.cellVSpan;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int left = lp.isFullscreen ? 0 : lp.cellX * cellWidth();
            int top = lp.isFullscreen ? 0 : lp.cellY * cellHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
