// Stand-in for Launcher3's ViewOnDrawExecutor (the launcher host is not rebuilt): binds deferred
// until the next draw; the stand-in launcher binds at once, so none is ever pending.
package com.android.launcher3.util;

public class ViewOnDrawExecutor {
}
