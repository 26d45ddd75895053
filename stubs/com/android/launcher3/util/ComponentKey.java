// Stand-in for Launcher3's ComponentKey (the launcher host is not rebuilt): an activity of a user.
package com.android.launcher3.util;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Objects;

public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle user;

    /**
     * Null arguments are accepted here, whereas Launcher3's ComponentKey throws
     * NullPointerException when either argument is null.
     */
    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) return false;
        ComponentKey other = (ComponentKey) o;
        return Objects.equals(componentName, other.componentName) && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(componentName, user);
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
