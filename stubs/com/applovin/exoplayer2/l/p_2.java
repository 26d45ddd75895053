package com.applovin.exoplayer2.l;

/** Stand-in for an ExoPlayer internal bundled in the AppLovin SDK (not served here), kept under the obfuscated name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
public class p_2 {
    public interface a_2<T> {
        void invoke(T listener);
    }

    public interface b_2<T> {
        void invoke(T listener, m_2 flags);
    }
}
