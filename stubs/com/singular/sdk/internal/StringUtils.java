package com.singular.sdk.internal;

/** Stand-in for a Singular SDK internal (the SDK is not served here), with only the members that the copied classes of this package call. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
