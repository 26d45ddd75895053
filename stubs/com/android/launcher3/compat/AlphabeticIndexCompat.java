// Stand-in for Launcher3's AlphabeticIndexCompat (the launcher host is not rebuilt): the section
// of a title is its first letter, upper-cased.
package com.android.launcher3.compat;

import android.content.Context;

import java.util.Locale;

public class AlphabeticIndexCompat {
    public AlphabeticIndexCompat(Context context) {
    }

    public String computeSectionName(CharSequence title) {
        String s = title == null ? "" : title.toString().trim();
        if (s.isEmpty()) return "";
        return s.substring(0, s.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
    }
}
