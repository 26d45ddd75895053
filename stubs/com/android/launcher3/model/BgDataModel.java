// Stand-in for Launcher3's BgDataModel (the launcher host is not rebuilt): records what the app
// puts on the home screen - workspace and hotseat items, widgets and icon updates - so a run or a
// test can show the result.
package com.android.launcher3.model;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppWidgetInfo;
import com.android.launcher3.LauncherSettings;

import java.util.ArrayList;
import java.util.List;

public class BgDataModel {
    public final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    public final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
    /** Packages whose icon the app changed, in order. */
    public final ArrayList<String> updatedIcons = new ArrayList<>();
    public boolean emptyDbCreated;
    private long nextId = 1;

    public synchronized void clear() {
        workspaceItems.clear();
        appWidgets.clear();
    }

    public synchronized void addItem(ItemInfo item) {
        item.id = nextId++;
        if (item instanceof LauncherAppWidgetInfo) {
            appWidgets.add((LauncherAppWidgetInfo) item);
        } else {
            workspaceItems.add(item);
        }
    }

    public synchronized List<ItemInfo> hotseatItems() {
        ArrayList<ItemInfo> list = new ArrayList<>();
        for (ItemInfo item : workspaceItems) {
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) list.add(item);
        }
        return list;
    }

    /** Everything placed on the desktop pages: app icons and widgets. */
    public synchronized List<ItemInfo> desktopItems() {
        ArrayList<ItemInfo> list = new ArrayList<>();
        for (ItemInfo item : workspaceItems) {
            if (item.container != LauncherSettings.Favorites.CONTAINER_HOTSEAT) list.add(item);
        }
        list.addAll(appWidgets);
        return list;
    }
}
