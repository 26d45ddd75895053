// Stand-in for Launcher3's LauncherAppState (the launcher host is not rebuilt): the process-wide
// holder of the model, the grid and the icon cache.
package com.android.launcher3;

import android.content.Context;

public class LauncherAppState {
    private static LauncherAppState INSTANCE;

    private final Context mContext;
    private final LauncherModel mModel;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final IconCache mIconCache;

    /**
     * Launcher3 creates this instance on the main thread and registers package-change listeners;
     * this stub does neither.
     */
    public static synchronized LauncherAppState getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public static synchronized LauncherAppState getInstanceNoCreate() {
        return INSTANCE;
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context, mInvariantDeviceProfile);
        mModel = new LauncherModel(this);
    }

    public Context getContext() {
        return mContext;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }
}
