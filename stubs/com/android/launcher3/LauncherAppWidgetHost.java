// Stand-in for Launcher3's LauncherAppWidgetHost (the launcher host is not rebuilt): the platform's
// AppWidgetHost with the system bind flow.
package com.android.launcher3;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/**
 * Widget views come from the platform's AppWidgetHostView. Launcher3 overrides onCreateView to
 * build its own host view class.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    public static final int APPWIDGET_HOST_ID = 1024;

    public LauncherAppWidgetHost(Context context) {
        super(context, APPWIDGET_HOST_ID);
    }

    public void startBindFlow(Activity activity, int appWidgetId, AppWidgetProviderInfo info, int requestCode) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile());
        activity.startActivityForResult(intent, requestCode);
    }
}
