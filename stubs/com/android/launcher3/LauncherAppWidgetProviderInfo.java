// Stand-in for Launcher3's LauncherAppWidgetProviderInfo (the launcher host is not rebuilt): a
// widget provider with its size in grid cells (n cells hold 70 * n - 30 dp).
package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;

    public static LauncherAppWidgetProviderInfo fromProviderInfo(Context context, AppWidgetProviderInfo info) {
        LauncherAppWidgetProviderInfo lawpi = new LauncherAppWidgetProviderInfo();
        lawpi.provider = info.provider;
        lawpi.providerInfo = info.providerInfo;
        lawpi.minWidth = info.minWidth;
        lawpi.minHeight = info.minHeight;
        lawpi.minResizeWidth = info.minResizeWidth;
        lawpi.minResizeHeight = info.minResizeHeight;
        lawpi.resizeMode = info.resizeMode;
        lawpi.widgetCategory = info.widgetCategory;
        lawpi.initialLayout = info.initialLayout;
        lawpi.previewImage = info.previewImage;
        lawpi.label = info.label;
        lawpi.icon = info.icon;
        lawpi.configure = info.configure;
        float density = context.getResources().getDisplayMetrics().density;
        lawpi.spanX = cells(info.minWidth, density);
        lawpi.spanY = cells(info.minHeight, density);
        lawpi.minSpanX = info.minResizeWidth > 0 ? Math.min(lawpi.spanX, cells(info.minResizeWidth, density)) : lawpi.spanX;
        lawpi.minSpanY = info.minResizeHeight > 0 ? Math.min(lawpi.spanY, cells(info.minResizeHeight, density)) : lawpi.spanY;
        return lawpi;
    }

    /**
     * Launcher3 derives spans from the device profile's cell size. This stub uses a fixed 70 dp
     * per cell, so 110 dp gives ceil(140 / 70) = 2 cells.
     */
    private static int cells(int px, float density) {
        float dp = px / density;
        return Math.max(1, (int) Math.ceil((dp + 30) / 70f));
    }
}
