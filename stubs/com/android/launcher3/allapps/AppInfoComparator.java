// Stand-in for Launcher3's AppInfoComparator (the launcher host is not rebuilt): apps by title,
// then by component.
package com.android.launcher3.allapps;

import android.content.Context;

import com.android.launcher3.AppInfo;
import com.android.launcher3.util.LabelComparator;

import java.util.Comparator;

public class AppInfoComparator implements Comparator<AppInfo> {
    private final LabelComparator mLabelComparator = new LabelComparator();

    public AppInfoComparator(Context context) {
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        int result = mLabelComparator.compare(String.valueOf(a.title), String.valueOf(b.title));
        if (result != 0) return result;
        return a.componentName.compareTo(b.componentName);
    }
}
