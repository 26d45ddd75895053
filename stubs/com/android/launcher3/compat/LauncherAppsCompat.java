// Stand-in for Launcher3's LauncherAppsCompat (the launcher host is not rebuilt): the platform's
// LauncherApps.
package com.android.launcher3.compat;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.List;

public class LauncherAppsCompat {
    private final LauncherApps mLauncherApps;

    public static LauncherAppsCompat getInstance(Context context) {
        // A new wrapper each call, where Launcher3 keeps one shared instance.
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    private LauncherAppsCompat(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        return mLauncherApps.getActivityList(packageName, user);
    }
}
