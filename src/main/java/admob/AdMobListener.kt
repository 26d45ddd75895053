/*
 * Relays AdMob ad events for a single ad unit. Each handled event first calls the matching
 * AdListener2 hook, which is empty here, then logs through ApiClient, then passes only the unit id
 * to the optional AdListenerAdapter. Impressions are reported as onShown. Opening an ad is not
 * forwarded.
 */
package admob

import app.ads.event.AdListenerAdapter
import app.ads2.AdListener2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient

class AdMobListener(
    val unitId: String,
    val listener: AdListenerAdapter?
) : AdListener(), AdListener2 {
    /**
     * The LoadAdError is dropped, so downstream listeners learn only which unit failed, not why.
     */
    override fun onAdFailedToLoad(
        loadAdError: LoadAdError
    ) {
        onAdFailedToLoad2(unitId)
        ApiClient.log("admob failed $unitId")
        listener?.onAdFailedToLoad(unitId)
    }

    override fun onAdLoaded() {
        onAdLoaded2(unitId)
        ApiClient.log("admob loaded $unitId")
        listener?.onAdLoaded(unitId)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        onShown(unitId)
        ApiClient.log("admob shown $unitId")
        listener?.onShown(unitId)
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        onAdClicked2(unitId)
        ApiClient.log("admob clicked $unitId")
        listener?.onAdClicked(unitId)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        onAdClosed2(unitId)
        ApiClient.log("admob closed $unitId")
        listener?.onAdClosed(unitId)
    }

    /**
     * These AdListener2 overrides are empty, so the hook calls in the event methods above have no
     * effect in this class.
     */
    override fun onAdClosed2(unitId: String) {
    }

    override fun onAdClicked2(unitId: String) {
    }

    override fun onAdFailedToLoad2(unitId: String) {
    }

    override fun onAdLoaded2(unitId: String) {
    }

    override fun onShown(unitId: String) {
    }
}
