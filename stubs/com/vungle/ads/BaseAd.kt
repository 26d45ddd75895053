// Stand-in for the Vungle SDK public API (vungle-ads is not served here): only the members that the
// merged library code calls. No ad is ever requested.
package com.vungle.ads

import android.view.View

class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage)

interface BaseAdListener {
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdClicked(baseAd: BaseAd)
}

open class BaseAd(val placementId: String) {
    var adListener: BaseAdListener? = null

    companion object {
        /** Reports a load error to the ad's listener. */
        @JvmStatic
        fun a(ad: BaseAd, error: VungleError) {
            ad.adListener?.onAdFailedToLoad(ad, error)
        }
    }
}

class NativeAd(placementId: String) : BaseAd(placementId) {
    companion object {
        /** A click on one of the ad's views: reported to the ad's listener. */
        @JvmStatic
        fun c(ad: NativeAd, view: View?) {
            ad.adListener?.onAdClicked(ad)
        }
    }
}
