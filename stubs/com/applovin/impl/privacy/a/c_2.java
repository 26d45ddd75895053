package com.applovin.impl.privacy.a;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
public class c_2 {
    public interface a_2 {
        void onFlowCompleted(com.applovin.impl.privacy.a.a_2 state);
    }

    public static void e(c_2 owner, a_2 listener, com.applovin.impl.privacy.a.a_2 state) { throw new UnsupportedOperationException(); }
}
