// Stand-in for Launcher3's AppInfo (the launcher host is not rebuilt): one launchable activity as
// the all-apps list and the app search show it. customUrl holds a themed icon chosen for it.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.os.UserHandle;

import com.android.launcher3.util.ComponentKey;

public class AppInfo extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    public String customUrl;
    public boolean isDisabled;

    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public AppInfo(Context context, LauncherActivityInfo info, UserHandle user) {
        this(info, user, false);
    }

    public AppInfo(LauncherActivityInfo info, UserHandle user, boolean quietModeEnabled) {
        this();
        this.componentName = info.getComponentName();
        this.user = user;
        this.intent = makeLaunchIntent(componentName);
        this.isDisabled = quietModeEnabled;
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }
}
