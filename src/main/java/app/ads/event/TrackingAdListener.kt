/*
 * Wraps another ad listener so that each ad event is logged to the tracker before it is forwarded.
 * Load and show times are measured from the moment the listener is constructed.
 */
package app.ads.event

import android.os.Bundle

class TrackingAdListener(
    slotUnitId: String,
    var delegate: AdListenerAdapter?,
    val tracker: AdEventTracker?,
) : AdListenerAdapter() {

    var requestTimeMillis: Long = -1

    /**
     * Construction counts as the ad request: the clock starts here and a request event is logged.
     * Create the listener right when the load begins, or the timings will be off.
     */
    init {
        requestTimeMillis = System.currentTimeMillis()
        tracker?.logEvent(slotId = slotUnitId, event = "request", extras = null)

    }

    override fun onAdLoaded(adUnitId: String) {
        val params = Bundle().apply {
            // For example, a listener created at 1000 ms that loads at 1450 ms logs a toLoadTime
            // of 450.
            putLong("toLoadTime", System.currentTimeMillis() - requestTimeMillis)
        }
        tracker?.logEvent(adUnitId, "loaded", params)

        delegate?.onAdLoaded(adUnitId)
    }

    override fun onShown(adUnitId: String) {
        val params = Bundle().apply {
            // This time is also measured from the request, not from the load, so it includes the
            // load time.
            putLong("toImpressionTime", System.currentTimeMillis() - requestTimeMillis)
        }
        tracker?.logEvent(adUnitId, "shown", params)

        delegate?.onShown(adUnitId)
    }

    override fun onAdFailedToLoad(adUnitId: String) {
        tracker?.logEvent(adUnitId, "failed", null)

        delegate?.onAdFailedToLoad(adUnitId)
    }

    override fun onAdClicked(adUnitId: String) {
        tracker?.logEvent(adUnitId, "clicked", null)

        delegate?.onAdClicked(adUnitId)
    }

    override fun onAdClosed(adUnitId: String) {
        tracker?.logEvent(adUnitId, "closed", null)

        delegate?.onAdClosed(adUnitId)
    }

}
