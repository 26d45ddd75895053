// Stand-in for the Google Mobile Ads SDK (see MobileAds.kt).
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

class ResponseInfo(val mediationAdapterClassName: String?)
