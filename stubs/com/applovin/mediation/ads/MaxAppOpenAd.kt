// Stand-in for the AppLovin MAX public API (see MaxFullscreenAd.kt).
package com.applovin.mediation.ads

import android.content.Context
import com.applovin.mediation.MaxAdFormat

class MaxAppOpenAd(adUnitId: String, context: Context?) :
    MaxFullscreenAd(adUnitId, MaxAdFormat.APP_OPEN)
