// Stand-in for the AppLovin MAX public API (see ../../sdk/AppLovinSdk.kt).
package com.applovin.mediation.nativeAds

/**
 * Keeps no star rating view id, though the MAX SDK's builder also takes one through
 * setStarRatingContentViewGroupId.
 */
class MaxNativeAdViewBinder private constructor(b: Builder) {
    val layoutResourceId = b.layoutResourceId
    val titleTextViewId = b.titleTextViewId
    val bodyTextViewId = b.bodyTextViewId
    val advertiserTextViewId = b.advertiserTextViewId
    val iconImageViewId = b.iconImageViewId
    val mediaContentViewGroupId = b.mediaContentViewGroupId
    val optionsContentViewGroupId = b.optionsContentViewGroupId
    val callToActionButtonId = b.callToActionButtonId

    class Builder(val layoutResourceId: Int) {
        var titleTextViewId = 0; private set
        var bodyTextViewId = 0; private set
        var advertiserTextViewId = 0; private set
        var iconImageViewId = 0; private set
        var mediaContentViewGroupId = 0; private set
        var optionsContentViewGroupId = 0; private set
        var callToActionButtonId = 0; private set

        fun setTitleTextViewId(id: Int) = apply { titleTextViewId = id }
        fun setBodyTextViewId(id: Int) = apply { bodyTextViewId = id }
        fun setAdvertiserTextViewId(id: Int) = apply { advertiserTextViewId = id }
        fun setIconImageViewId(id: Int) = apply { iconImageViewId = id }
        fun setMediaContentViewGroupId(id: Int) = apply { mediaContentViewGroupId = id }
        fun setOptionsContentViewGroupId(id: Int) = apply { optionsContentViewGroupId = id }
        fun setCallToActionButtonId(id: Int) = apply { callToActionButtonId = id }
        fun build() = MaxNativeAdViewBinder(this)
    }
}
