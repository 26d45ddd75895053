// Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt).
package com.google.android.gms.ads.nativead

/**
 * Only AdChoices placement; the library also sets video options.
 */
class NativeAdOptions private constructor(val adChoicesPlacement: Int) {
    class Builder {
        private var placement = ADCHOICES_TOP_RIGHT
        fun setAdChoicesPlacement(placement: Int): Builder {
            this.placement = placement
            return this
        }

        fun build() = NativeAdOptions(placement)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
        const val ADCHOICES_BOTTOM_RIGHT = 2
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}
