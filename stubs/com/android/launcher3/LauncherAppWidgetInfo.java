// Stand-in for Launcher3's LauncherAppWidgetInfo (the launcher host is not rebuilt): a bound app
// widget placed on the workspace.
package com.android.launcher3;

import android.content.ComponentName;

public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
        this.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
    }

    @Override
    public ComponentName getTargetComponent() {
        return providerName;
    }
}
