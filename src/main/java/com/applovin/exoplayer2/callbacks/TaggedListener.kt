package com.applovin.exoplayer2.callbacks

import admob.AdMobNativeLoader
import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The paid event of an AdMob native ad, set by [TaggedCallback.onNativeAdLoaded]: first is the
 * unit id, ad the native ad and holder the loader whose event tracker logs the revenue.
 */
class TaggedListener(
    val first: Any?,
    val ad: Any?,
    val holder: Any?,
    val kind: Int
) : OnPaidEventListener {

    override fun onPaidEvent(value: AdValue) {
        val slotUnitId = first as String
        val nativeAd = ad as NativeAd
        val loader = holder as AdMobNativeLoader
        loader.settings?.logEvent(slotUnitId, "ad_revenue", Bundle().apply {
            putString("AD_PLATFORM", "AdMob")
            putString("CURRENCY_CODE", value.currencyCode)
            putDouble("REVENUE", value.valueMicros / 1000000.0)
            putString("UNIT_ID", slotUnitId)
            putString("NETWORK_NAME", nativeAd.responseInfo.mediationAdapterClassName)
            putString("AD_TYPE", "NATIVE")
        })
    }
}
