// Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): a frame that keeps its asset views
// and the ad bound to it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null
    private var boundAd: NativeAd? = null

    fun setNativeAd(ad: NativeAd) {
        boundAd = ad
    }

    fun getNativeAd(): NativeAd? = boundAd
}
