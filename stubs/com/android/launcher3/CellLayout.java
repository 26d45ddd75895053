// Stand-in for Launcher3's CellLayout (the launcher host is not rebuilt): one page of the grid,
// holding its icons and widgets in a ShortcutAndWidgetContainer.
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CellLayout extends ViewGroup {
    private final int mCountX;
    private final int mCountY;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        mCountX = countX;
        mCountY = countY;
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context, this);
        addView(mShortcutsAndWidgets);
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public void addViewToCellLayout(View child, LayoutParams lp) {
        mShortcutsAndWidgets.addView(child, lp);
    }

    public void removeAllItems() {
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container covers the whole page with no padding in this stub, while Launcher3 insets
        // it by the cell layout's padding.
        mShortcutsAndWidgets.layout(0, 0, r - l, b - t);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan = 1;
        public int cellVSpan = 1;
        public boolean isFullscreen;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
