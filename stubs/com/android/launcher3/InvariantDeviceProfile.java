// Stand-in for Launcher3's InvariantDeviceProfile (the launcher host is not rebuilt): a fixed
// 4 x 5 grid with a four-icon hotseat.
package com.android.launcher3;

import android.content.Context;

public class InvariantDeviceProfile {
    public int numColumns = 4;
    public int numRows = 5;
    public int numHotseatIcons = 4;
    public float iconSize = 56;
    public int iconBitmapSize;
    private final DeviceProfile mPortraitProfile;

    public InvariantDeviceProfile(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        iconBitmapSize = (int) (iconSize * density);
        mPortraitProfile = new DeviceProfile(context, this);
    }

    public DeviceProfile getDeviceProfile(Context context) {
        return mPortraitProfile;
    }
}
