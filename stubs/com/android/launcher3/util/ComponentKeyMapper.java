// Stand-in for Launcher3's ComponentKeyMapper (the launcher host is not rebuilt): a predicted app's
// key.
package com.android.launcher3.util;

public class ComponentKeyMapper<T> {
    public final ComponentKey componentKey;

    public ComponentKeyMapper(ComponentKey componentKey) {
        this.componentKey = componentKey;
    }
}
