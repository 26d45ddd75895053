// Stand-in for Launcher3's AppWidgetManagerCompat (the launcher host is not rebuilt): the
// platform's AppWidgetManager.
package com.android.launcher3.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;

public class AppWidgetManagerCompat {
    private final AppWidgetManager mAppWidgetManager;

    public static AppWidgetManagerCompat getInstance(Context context) {
        return new AppWidgetManagerCompat(context.getApplicationContext());
    }

    private AppWidgetManagerCompat(Context context) {
        mAppWidgetManager = AppWidgetManager.getInstance(context);
    }

    public boolean bindAppWidgetIdIfAllowed(int appWidgetId, AppWidgetProviderInfo info, Bundle options) {
        if (info == null) return false;
        // Unlike Launcher3, info's profile is dropped, so the widget binds in the calling user.
        return mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options);
    }
}
