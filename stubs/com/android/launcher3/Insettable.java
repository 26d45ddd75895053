// Stand-in for Launcher3's Insettable (the launcher host is not rebuilt).
package com.android.launcher3;

import android.graphics.Rect;

public interface Insettable {
    void setInsets(Rect insets);
}
