// Stand-in for Launcher3's Hotseat (the launcher host is not rebuilt): one row of icons under the
// workspace.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Hotseat extends FrameLayout {
    private CellLayout mContent;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellLayout getLayout() {
        if (mContent == null) {
            int count = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().numHotseatIcons;
            mContent = new CellLayout(getContext(), count, 1);
            addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mContent;
    }
}
