// Stand-in for the Google Mobile Ads SDK (see MobileAds.kt): the shared part of the full-screen
// formats. Showing reports the impression, the paid event (a fixed plain value) and the showing,
// then the dismissal, so the app's show and close paths run.
package com.google.android.gms.ads

import android.app.Activity

abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo = ResponseInfo(STAND_IN_ADAPTER)
    private var paidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    protected fun present(activity: Activity, whileShown: () -> Unit) {
        val callback = fullScreenContentCallback
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", DOMAIN))
            return
        }
        shown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        paidEventListener?.onPaidEvent(AdValue(0, "USD", 1000L))
        whileShown()
        callback?.onAdDismissedFullScreenContent()
    }

    companion object {
        const val DOMAIN = "com.google.android.gms.ads"
        const val STAND_IN_ADAPTER = "stand-in"
    }
}
