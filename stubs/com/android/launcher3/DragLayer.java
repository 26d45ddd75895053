// Stand-in for Launcher3's DragLayer (the launcher host is not rebuilt): the launcher's root view,
// keeping the window insets it was given.
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout {
    private final Rect mInsets = new Rect();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Insettable) ((Insettable) getChildAt(i)).setInsets(mInsets);
        }
        return super.onApplyWindowInsets(insets);
    }

    public Rect getInsets() {
        return mInsets;
    }
}
