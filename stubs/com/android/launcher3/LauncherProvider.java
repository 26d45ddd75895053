// Stand-in for Launcher3's LauncherProvider (the launcher host is not rebuilt). The stand-in keeps
// the launcher's items in memory (LauncherModel.sBgDataModel), which plays the database: the
// "create_empty_db" call empties it.
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class LauncherProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (LauncherSettings.Settings.METHOD_CREATE_EMPTY_DB.equals(method)) {
            LauncherModel.sBgDataModel.clear();
            LauncherModel.sBgDataModel.emptyDbCreated = true;
            return new Bundle();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
