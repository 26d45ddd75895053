/*
 * Keeps one MaxInterstitialAd in an InterstitialCache. When the ad loads, it and its tracking
 * listener are stored under unitId and that id leaves loadingUnitIds. When the ad is hidden, it is
 * destroyed.
 */
package app.ads5

import android.util.Pair
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.ads.event.TrackingAdListener
import com.applovin.exoplayer2.callbacks.TaggedCallback
import com.applovin.mediation.ads.MaxInterstitialAd

class CachedInterstitialListener(
    val unitId: String,
    val listener2: TrackingAdListener,
    val cache: InterstitialCache,
    val interstitialAd: MaxInterstitialAd
) : BaseAdListener(unitId, listener2) {

    override fun onAddWidget(unitId: String) {
        interstitialAd.destroy()
    }

    /**
     * Runs from onAdLoaded, and put replaces any earlier entry for this unit.
     */
    override fun onOpenWidget(unitId: String) {
        cache.loadingUnitIds.remove(this.unitId)
        interstitialAd.setRevenueListener(TaggedCallback(this.unitId, cache, 9))
        cache.adCache.put(this.unitId, Pair(interstitialAd, listener2))
        ApiClient.log("applovin put ${this.unitId} into cache ")
    }

    /**
     * Removes the id passed in, which may differ from this.unitId.
     */
    override fun onResizeWidget(unitId: String) {
        cache.loadingUnitIds.remove(unitId)
    }

}
