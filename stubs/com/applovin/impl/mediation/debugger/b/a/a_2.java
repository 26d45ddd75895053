package com.applovin.impl.mediation.debugger.b.a;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
public class a_2 {
}
