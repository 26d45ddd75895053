// Stand-in for Launcher3's InstallShortcutReceiver (the launcher host is not rebuilt): a queue of
// items waiting for the home screen. a(context) flushes the queue into the model.
package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.util.Pair;

import com.android.launcher3.model.AddWorkspaceItemsTask;
import com.android.launcher3.model.LoaderTask;

import java.util.ArrayList;

/**
 * Unlike Launcher3's class of this name, which is a BroadcastReceiver, this stub is a plain class,
 * so no install-shortcut broadcast reaches it.
 */
public class InstallShortcutReceiver {
    /**
     * This stub holds the queue in memory only, so queued items are lost with the process, while
     * Launcher3 keeps pending installs in shared preferences.
     */
    private static final ArrayList<PendingInstallShortcutInfo> sQueue = new ArrayList<>();

    public static void queueWidget(AppWidgetProviderInfo info, int widgetId, Context context) {
        synchronized (sQueue) {
            sQueue.add(new PendingInstallShortcutInfo(info, widgetId, context));
        }
    }

    /** Flushes the queued items into the launcher's model. */
    public static void a(Context context) {
        ArrayList<Pair<ItemInfo, Object>> items = new ArrayList<>();
        synchronized (sQueue) {
            for (PendingInstallShortcutInfo pending : sQueue) items.add(pending.getItemInfo());
            sQueue.clear();
        }
        if (items.isEmpty()) return;
        LauncherAppState.getInstance(context).getModel()
                .enqueueModelUpdateTask(new AddWorkspaceItemsTask(new LoaderTask.ShortcutsProvider(items), false));
    }

    public static class PendingInstallShortcutInfo {
        private final Context mContext;
        private final LauncherActivityInfo activityInfo;
        private final AppWidgetProviderInfo providerInfo;
        private final int widgetId;

        public PendingInstallShortcutInfo(LauncherActivityInfo info, Context context) {
            mContext = context;
            activityInfo = info;
            providerInfo = null;
            widgetId = -1;
        }

        public PendingInstallShortcutInfo(AppWidgetProviderInfo info, int widgetId, Context context) {
            mContext = context;
            activityInfo = null;
            providerInfo = info;
            this.widgetId = widgetId;
        }

        public Pair<ItemInfo, Object> getItemInfo() {
            if (providerInfo != null) {
                LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(widgetId, providerInfo.provider);
                LauncherAppWidgetProviderInfo lawpi = LauncherAppWidgetProviderInfo.fromProviderInfo(mContext, providerInfo);
                widget.spanX = lawpi.spanX;
                widget.spanY = lawpi.spanY;
                return Pair.create(widget, providerInfo);
            }
            ShortcutInfo si = new ShortcutInfo();
            si.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
            si.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
            si.intent = AppInfo.makeLaunchIntent(activityInfo.getComponentName());
            si.user = activityInfo.getUser();
            si.title = activityInfo.getLabel();
            return Pair.create(si, activityInfo);
        }
    }
}
