package com.google.firebase.remoteconfig.internal;

/** Stand-in for a Firebase internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.google.android.gms.tasks.Task;

public class ConfigRealtimeHttpClient {
    public static Object a(ConfigRealtimeHttpClient client, Task<?> tokenTask, Task<?> task) { throw new UnsupportedOperationException(); }
}
