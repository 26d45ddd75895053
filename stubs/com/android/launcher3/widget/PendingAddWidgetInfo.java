// Stand-in for Launcher3's PendingAddWidgetInfo (the launcher host is not rebuilt): a widget about
// to be added, with its size in cells.
package com.android.launcher3.widget;

import android.content.ComponentName;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppWidgetProviderInfo;
import com.android.launcher3.LauncherSettings;

public class PendingAddWidgetInfo extends ItemInfo {
    public final LauncherAppWidgetProviderInfo info;
    public final ComponentName componentName;
    public int minSpanX;
    public int minSpanY;

    public PendingAddWidgetInfo(LauncherAppWidgetProviderInfo info) {
        this.info = info;
        this.componentName = info.provider;
        this.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        this.spanX = info.spanX;
        this.spanY = info.spanY;
        this.minSpanX = info.minSpanX;
        this.minSpanY = info.minSpanY;
    }
}
