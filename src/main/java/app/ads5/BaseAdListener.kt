/*
 * Relays AppLovin MAX callbacks for one ad unit to the optional adapter, a log line and a
 * WidgetActionListener hook, always passing adUnitId rather than the MaxAd. Each callback calls
 * one hook: load calls onOpenWidget, display calls onRefreshWidget, click calls onRemoveWidget and
 * hide calls onAddWidget. Subclasses must supply onAddWidget and onOpenWidget, while the other two
 * hooks do nothing here.
 */
package app.ads5

import app.ads.event.AdListenerAdapter
import app.listeners.WidgetActionListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient

abstract class BaseAdListener(
    val adUnitId: String,
    val listener: AdListenerAdapter?
) : WidgetActionListener, MaxAdListener {

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onAdClicked(adUnitId)
        onRemoveWidget(adUnitId)
        ApiClient.log("applovin clicked $adUnitId")
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        listener?.onShown(adUnitId)
        onRefreshWidget(adUnitId)
        ApiClient.log("applovin shown $adUnitId")
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.onAdClosed(adUnitId)
        onAddWidget(adUnitId)
        ApiClient.log("applovin closed $adUnitId")
    }

    /**
     * Only logs: the adapter is not told and no hook runs.
     */
    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        ApiClient.log("applovin onAdDisplayFailed $adUnitId ${maxError.message}")
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        listener?.onAdLoaded(adUnitId)
        onOpenWidget(adUnitId)
        ApiClient.log("applovin loaded $adUnitId")
    }

    /**
     * The adapter hears of the failure before the unit id is removed from the cache's
     * loadingUnitIds.
     */
    override fun onAdLoadFailed(s: String, maxError: MaxError) {
        ApiClient.log("applovin failed $adUnitId -> ${maxError.message}")
        listener?.onAdFailedToLoad(adUnitId)
        (this as CachedInterstitialListener).cache.loadingUnitIds.remove(adUnitId)
    }

    /**
     * Redeclared abstract so every subclass has to implement what happens when an ad is hidden.
     */
    abstract override fun onAddWidget(unitId: String)

    /**
     * Left empty, so a click only reaches the adapter and the log unless a subclass overrides
     * this.
     */
    override fun onRemoveWidget(unitId: String) {
        //do nothing
    }

    abstract override fun onOpenWidget(unitId: String)

    override fun onRefreshWidget(unitId: String) {
        //do nothing
    }
}
