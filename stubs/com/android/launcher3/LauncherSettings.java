// Stand-in for Launcher3's LauncherSettings (the launcher host is not rebuilt): the launcher
// provider's address and the item constants the stand-in model uses.
package com.android.launcher3;

import android.net.Uri;

public class LauncherSettings {
    public static final String AUTHORITY = "com.welrovan.themes.wallpapers.ai.icons.settings";

    public static final class Favorites {
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_APPWIDGET = 4;
    }

    public static final class Settings {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");
        public static final String METHOD_CREATE_EMPTY_DB = "create_empty_db";
    }
}
