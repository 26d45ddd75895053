// Stand-in for the AppLovin SDK public API (see AppLovinSdk.kt).
package com.applovin.sdk

interface AppLovinAd {
    val adIdNumber: Long
}

interface AppLovinAdDisplayListener {
    fun adDisplayed(ad: AppLovinAd)
    fun adHidden(ad: AppLovinAd)
}
