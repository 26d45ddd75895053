package com.singular.sdk.internal;

import android.util.Log;

/** Stand-in for a Singular SDK internal (the SDK is not served here), with only the members that the copied classes of this package call. */
public final class SdkLogger {
    private final String tag;

    public SdkLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
