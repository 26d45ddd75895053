// Stand-in for Launcher3's WidgetHostViewLoader (the launcher host is not rebuilt): the size
// options a widget is bound with, from its span (n cells hold 70 * n - 30 dp).
package com.android.launcher3.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

public class WidgetHostViewLoader {
    public static Bundle getDefaultOptionsForWidget(Context context, PendingAddWidgetInfo info) {
        int width = 70 * info.spanX - 30;
        int height = 70 * info.spanY - 30;
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height);
        return options;
    }
}
