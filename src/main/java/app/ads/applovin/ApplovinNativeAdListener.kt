/*
 * Adapts MAX native-ad callbacks for one unit id into AdListenerAdapter calls, logging each load,
 * failure and click through ApiClient. The unit id given at construction is reported on every
 * event, including failures, whose adUnitId argument is ignored. A null listener still gets the
 * logs.
 */
package app.ads.applovin

import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.ads.event.AdListenerAdapter
import app.ads2.AdListener2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

class ApplovinNativeAdListener(val unitId: String, val listener: AdListenerAdapter?) :
    MaxNativeAdListener(), AdListener2 {

    override fun onNativeAdLoaded(binder: MaxNativeAdView?, nativeAd: MaxAd) {
        ApiClient.log("applovin loaded $unitId")
        listener?.onAdLoaded(unitId)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        ApiClient.log("applovin failed $unitId")
        listener?.onAdFailedToLoad(unitId)
    }

    override fun onNativeAdClicked(nativeAd: MaxAd) {
        onAdClicked2(unitId)
        ApiClient.log("applovin clicked $unitId")
        listener?.onAdClicked(unitId)
    }

    /**
     * The AdListener2 hooks are empty here, so the onAdClicked2 call in the click handler does
     * nothing in this class.
     */
    override fun onShown(unitId: String) {}
    override fun onAdLoaded2(unitId: String) {}
    override fun onAdFailedToLoad2(unitId: String) {}
    override fun onAdClicked2(unitId: String) {}
    override fun onAdClosed2(unitId: String) {}
}
