package com.google.firebase.messaging;

/** Stand-in for a Firebase internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseMessaging {
    public static void i(FirebaseMessaging messaging, TaskCompletionSource<?> source) { throw new UnsupportedOperationException(); }
}
