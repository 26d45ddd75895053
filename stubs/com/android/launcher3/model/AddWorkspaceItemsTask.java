// Stand-in for Launcher3's AddWorkspaceItemsTask (the launcher host is not rebuilt): adds the
// pending items to the model. Hotseat items keep the place the app gave them; desktop items
// without a free place given get the first free cells, page by page. An app already on the
// desktop is not added twice.
package com.android.launcher3.model;

import android.content.ComponentName;
import android.util.Pair;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherAppWidgetInfo;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.LauncherSettings;

import java.util.List;

public class AddWorkspaceItemsTask implements LauncherModel.ModelUpdateTask {
    private final LoaderTask.ShortcutsProvider provider;
    private final boolean animated;

    public AddWorkspaceItemsTask(LoaderTask.ShortcutsProvider provider, boolean animated) {
        this.provider = provider;
        this.animated = animated;
    }

    @Override
    public void execute(LauncherAppState app, BgDataModel dataModel) {
        InvariantDeviceProfile idp = app.getInvariantDeviceProfile();
        List<Pair<ItemInfo, Object>> items = provider.get();
        synchronized (dataModel) {
            for (Pair<ItemInfo, Object> pair : items) {
                ItemInfo item = pair.first;
                if (item == null) continue;
                if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    dataModel.addItem(item);
                    continue;
                }
                // Launcher3 checks for an existing shortcut by intent and user; this stub matches
                // the target component only, on any user.
                if (!(item instanceof LauncherAppWidgetInfo) && isOnDesktop(dataModel, item.getTargetComponent())) {
                    continue;
                }
                item.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
                findSpace(dataModel, idp, item);
                // Only the in-memory model is updated; Launcher3 also writes each added item to
                // its database and binds it to the launcher's callbacks.
                dataModel.addItem(item);
            }
        }
    }

    private static boolean isOnDesktop(BgDataModel dataModel, ComponentName cn) {
        if (cn == null) return false;
        for (ItemInfo info : dataModel.desktopItems()) {
            if (cn.equals(info.getTargetComponent())) return true;
        }
        return false;
    }

    /** Places the item at the first page and cell where its span fits. */
    static void findSpace(BgDataModel dataModel, InvariantDeviceProfile idp, ItemInfo item) {
        int spanX = Math.min(item.spanX, idp.numColumns);
        int spanY = Math.min(item.spanY, idp.numRows);
        for (long screen = 0; ; screen++) {
            boolean[][] taken = new boolean[idp.numColumns][idp.numRows];
            for (ItemInfo other : dataModel.desktopItems()) {
                if (other.screenId != screen) continue;
                for (int x = other.cellX; x < other.cellX + other.spanX && x < idp.numColumns; x++) {
                    for (int y = other.cellY; y < other.cellY + other.spanY && y < idp.numRows; y++) {
                        if (x >= 0 && y >= 0) taken[x][y] = true;
                    }
                }
            }
            for (int y = 0; y + spanY <= idp.numRows; y++) {
                for (int x = 0; x + spanX <= idp.numColumns; x++) {
                    if (fits(taken, x, y, spanX, spanY)) {
                        item.screenId = screen;
                        item.cellX = x;
                        item.cellY = y;
                        item.spanX = spanX;
                        item.spanY = spanY;
                        return;
                    }
                }
            }
        }
    }

    private static boolean fits(boolean[][] taken, int x0, int y0, int spanX, int spanY) {
        for (int x = x0; x < x0 + spanX; x++) {
            for (int y = y0; y < y0 + spanY; y++) {
                if (taken[x][y]) return false;
            }
        }
        return true;
    }
}
