// Stand-in for Launcher3's DeviceProfile (the launcher host is not rebuilt): portrait only, icon
// sizes from the grid and the screen width.
package com.android.launcher3;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final int iconSizePx;
    public final int allAppsIconSizePx;
    public final int cellWidthPx;
    public final int cellHeightPx;
    public final float density;

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        iconSizePx = (int) (inv.iconSize * dm.density);
        allAppsIconSizePx = iconSizePx;
        cellWidthPx = dm.widthPixels / inv.numColumns;
        cellHeightPx = dm.heightPixels / (inv.numRows + 2);
    }

    public boolean isVerticalBarLayout() {
        return false;
    }
}
