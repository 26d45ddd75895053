package com.google.firebase.remoteconfig.internal;

/** Stand-in for a Firebase internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.Map;

public class ConfigFetchHandler {
    public static Object d(ConfigFetchHandler handler, Date time, Task<?> task) { throw new UnsupportedOperationException(); }

    public static Object e(ConfigFetchHandler handler, Map<String, String> headers, Task<?> task) { throw new UnsupportedOperationException(); }
}
