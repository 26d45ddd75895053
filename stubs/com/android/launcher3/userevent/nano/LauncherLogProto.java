// Stand-in for Launcher3's LauncherLogProto (the launcher host is not rebuilt): the log target
// type only; the stand-in logs nothing.
package com.android.launcher3.userevent.nano;

public final class LauncherLogProto {
    public static final class Target {
    }
}
