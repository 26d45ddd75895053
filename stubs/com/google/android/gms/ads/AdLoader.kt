// Stand-in for the Google Mobile Ads SDK (see MobileAds.kt): loading hands a plain native ad to the
// native listener on the main looper, then reports onAdLoaded.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    var isLoading = false
        private set

    fun loadAd(request: AdRequest) {
        isLoading = true
        // This always succeeds on the next main-looper turn and ignores the request, where the
        // real SDK fetches and may fail.
        Handler(Looper.getMainLooper()).post {
            isLoading = false
            nativeListener?.onNativeAdLoaded(NativeAd(adUnitId))
            adListener?.onAdLoaded()
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            nativeListener = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        /**
         * The options are ignored here, unlike the real SDK, which applies them.
         */
        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }
}
