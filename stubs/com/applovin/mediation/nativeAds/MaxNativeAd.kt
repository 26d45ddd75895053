// Stand-in for the AppLovin MAX public API (see ../../sdk/AppLovinSdk.kt): a plain native ad with
// fixed text.
package com.applovin.mediation.nativeAds

class MaxNativeAd(adUnitId: String) {
    val title: String = "Ad: $adUnitId"
    val body: String = "A plain stand-in ad."
    val callToAction: String = "Open"
    val advertiser: String = "Stand-in"
}
