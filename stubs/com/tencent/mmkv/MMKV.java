// Stand-in for MMKV (com.tencent:mmkv; its AAR holds only Android native libraries, which do not
// load on the JVM). Same key-value calls as the app makes, kept in one SharedPreferences file.
// initialize() may run on another thread (the app starts it from an executor): defaultMMKV() waits
// for it a few seconds, then fails as MMKV does when it was never initialised. Each call reads the
// file of the process's current application (else the context last initialised), so an instance
// kept across a new Application (a new test) does not hold on to the old one's values.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final String DEFAULT_ID = "mmkv.default";

    private static volatile Context appContext;
    private static final CountDownLatch INITIALIZED = new CountDownLatch(1);

    private MMKV() {
    }

    private SharedPreferences prefs() {
        Context current = android.app.ActivityThread.currentApplication();
        return (current != null ? current : appContext).getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE);
    }

    /** Returns the folder the values live in (here the app's shared_prefs folder). */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INITIALIZED.countDown();
        return appContext.getDataDir() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        return defaultMMKV(SINGLE_PROCESS_MODE, null);
    }

    /** Every mode opens the same default store, as one process sees it. */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        try {
            INITIALIZED.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV();
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /** The stored string, or null when the key holds none. */
    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }
}
