// Stand-in for the AppLovin MAX public API (see MaxFullscreenAd.kt).
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdFormat

class MaxInterstitialAd(adUnitId: String, activity: Activity?) :
    MaxFullscreenAd(adUnitId, MaxAdFormat.INTERSTITIAL)
