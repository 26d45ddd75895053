// Stand-in for Launcher3's LoaderTask (the launcher host is not rebuilt): only its provider of
// pending items, which AddWorkspaceItemsTask reads.
package com.android.launcher3.model;

import android.util.Pair;

import com.android.launcher3.ItemInfo;

import java.util.List;

public class LoaderTask {
    public static class ShortcutsProvider {
        private final List<Pair<ItemInfo, Object>> items;

        public ShortcutsProvider(List<Pair<ItemInfo, Object>> items) {
            this.items = items;
        }

        public List<Pair<ItemInfo, Object>> get() {
            return items;
        }
    }
}
