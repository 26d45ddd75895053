package com.applovin.mediation;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
public class MaxDebuggerAdUnitDetailActivity extends android.app.Activity {
}
