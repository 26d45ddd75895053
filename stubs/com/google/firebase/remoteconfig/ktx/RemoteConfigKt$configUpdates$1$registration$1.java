package com.google.firebase.remoteconfig.ktx;

/** Stand-in for a Firebase internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.google.firebase.remoteconfig.ConfigUpdate;

public class RemoteConfigKt$configUpdates$1$registration$1 {
    public static void a(kotlinx.coroutines.channels.SendChannel<?> channel, ConfigUpdate update) { throw new UnsupportedOperationException(); }
}
