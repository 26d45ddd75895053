// Stand-in for Launcher3's DefaultAppSearchAlgorithm (the launcher host is not rebuilt), which the
// app's SearchEditTextContainerLayout hands to its search bar controller.
package com.android.launcher3.allapps.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.util.ComponentKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed apps whose label has a word starting with the query, ignoring case: "ma"
 * finds "Maps" and "Google Maps" but not "Gmail". Words start at the label's start, after a
 * character that is not a letter or digit, and at a capital following a small letter
 * ("PhotoEditor"). Results keep the order of the app list and reach the callbacks on the main
 * thread.
 */
public class DefaultAppSearchAlgorithm {
    private final List<AppInfo> mApps;
    private final Handler mResultHandler = new Handler(Looper.getMainLooper());

    public DefaultAppSearchAlgorithm(Context context, List<AppInfo> apps) {
        mApps = apps;
    }

    public void cancel(boolean interruptActiveRequests) {
        if (interruptActiveRequests) {
            mResultHandler.removeCallbacksAndMessages(null);
        }
    }

    public void doSearch(final String query, final SearchBarController.Callbacks callback) {
        final ArrayList<ComponentKey> result = getTitleMatchResult(query);
        mResultHandler.post(() -> callback.onSearchResult(query, result));
    }

    public ArrayList<ComponentKey> getTitleMatchResult(String query) {
        String q = query.trim();
        ArrayList<ComponentKey> result = new ArrayList<>();
        for (AppInfo info : mApps) {
            if (matches(info.title, q)) {
                result.add(info.toComponentKey());
            }
        }
        return result;
    }

    public static boolean matches(CharSequence title, String query) {
        if (title == null || query.isEmpty()) return false;
        String label = title.toString();
        int last = label.length() - query.length();
        for (int i = 0; i <= last; i++) {
            if (isWordStart(label, i) && label.regionMatches(true, i, query, 0, query.length())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWordStart(String label, int i) {
        if (i == 0) return true;
        char prev = label.charAt(i - 1);
        char cur = label.charAt(i);
        if (!Character.isLetterOrDigit(prev)) return Character.isLetterOrDigit(cur);
        return Character.isLowerCase(prev) && Character.isUpperCase(cur);
    }
}
