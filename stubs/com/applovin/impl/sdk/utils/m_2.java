package com.applovin.impl.sdk.utils;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class m_2 {
    public static void F(AppLovinAdDisplayListener listener, AppLovinAd ad) { throw new UnsupportedOperationException(); }

    public static void H(AppLovinNativeAdEventListener listener, AppLovinNativeAd ad) { throw new UnsupportedOperationException(); }

    public static void B(AppLovinAdDisplayListener listener, String message) { throw new UnsupportedOperationException(); }
}
