// Stand-in for Launcher3's LabelComparator (the launcher host is not rebuilt): labels in the
// locale's order, ignoring case.
package com.android.launcher3.util;

import java.text.Collator;
import java.util.Comparator;

public class LabelComparator implements Comparator<String> {
    private final Collator mCollator = Collator.getInstance();

    @Override
    public int compare(String a, String b) {
        return mCollator.compare(a.toLowerCase(), b.toLowerCase());
    }
}
