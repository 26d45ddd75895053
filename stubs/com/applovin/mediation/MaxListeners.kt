// Stand-in for the AppLovin MAX public API (see ../sdk/AppLovinSdk.kt).
package com.applovin.mediation

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
    fun onRewardedVideoStarted(ad: MaxAd) {}
    fun onRewardedVideoCompleted(ad: MaxAd) {}
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
