package com.applovin.exoplayer2.h;

/** Stand-in for an ExoPlayer internal bundled in the AppLovin SDK (not served here), kept under the obfuscated name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public class m_2 {
}
