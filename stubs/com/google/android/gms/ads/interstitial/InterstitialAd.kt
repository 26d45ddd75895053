// Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): load answers at once on the main
// looper; show reports shown, then dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class InterstitialAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    fun show(activity: Activity) = present(activity) {}

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
