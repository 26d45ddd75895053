package com.google.firebase.remoteconfig;

/** Stand-in for a Firebase internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public abstract class ConfigUpdate {
}
