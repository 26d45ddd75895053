// Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): a plain native ad with fixed text.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

open class NativeAd(val adUnitId: String) {
    open val headline: String? = "Ad: $adUnitId"
    open val body: String? = "A plain stand-in ad."
    open val callToAction: String? = "Open"
    open val icon: Image? = null
    val responseInfo = ResponseInfo(FullScreenAd.STAND_IN_ADAPTER)
    var isDestroyed = false
        private set
    private var paidEventListener: OnPaidEventListener? = null

    /**
     * Kept but never called here, whereas the SDK calls it when the ad is estimated to earn money.
     */
    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    open fun destroy() {
        isDestroyed = true
    }

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
