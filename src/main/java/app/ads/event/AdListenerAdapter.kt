/*
 * Base ad listener with empty callbacks, so subclasses override only the events they need.
 */
package app.ads.event

open class AdListenerAdapter {
    open fun onAdLoaded(adUnitId: String) {}
    open fun onShown(adUnitId: String) {}

    open fun onAdFailedToLoad(adUnitId: String) {}

    open fun onAdClicked(adUnitId: String) {}

    open fun onAdClosed(adUnitId: String) {}


}
