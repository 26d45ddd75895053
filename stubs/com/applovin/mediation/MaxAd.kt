// Stand-in for the AppLovin MAX public API (see ../sdk/AppLovinSdk.kt): a plain ad with a fixed
// small revenue.
package com.applovin.mediation

import com.applovin.mediation.nativeAds.MaxNativeAd

class MaxAd(val adUnitId: String, private val format: MaxAdFormat) {
    val nativeAd: MaxNativeAd? = if (format == MaxAdFormat.NATIVE) MaxNativeAd(adUnitId) else null
    /**
     * Revenue is fixed at 0.001 here, where the AppLovin SDK reports each ad's own estimated
     * revenue.
     */
    fun getRevenue(): Double = 0.001
    fun getNetworkName(): String = "stand-in"
    fun getFormat(): MaxAdFormat = format
}

class MaxAdFormat private constructor(private val label: String) {
    fun getLabel() = label

    companion object {
        @JvmField val INTERSTITIAL = MaxAdFormat("INTER")
        @JvmField val REWARDED = MaxAdFormat("REWARDED")
        @JvmField val APP_OPEN = MaxAdFormat("APPOPEN")
        @JvmField val NATIVE = MaxAdFormat("NATIVE")
    }
}

class MaxError(val code: Int, val message: String)

class MaxReward(val label: String, val amount: Int)
