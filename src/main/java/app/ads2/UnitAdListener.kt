/*
 * Per-unit listener given to each adapter load. Load results only mark the unit on the shared
 * AdLoadTimer. Click, close and shown events reach the callback only while the timer's
 * timeLimitReached is true; otherwise they are dropped.
 */
package app.ads2

import ad.timer.AdLoadTimer

// An adapter to bridge SDK events back to the Mediation Ad listener
internal class UnitAdListener(
    private val loader: AdLoadTimer,
    private val callback: AdListener2?
) : app.ads.event.AdListenerAdapter() {

    override fun onAdLoaded(unitId: String) {
        loader.markAdLoaded(unitId)
    }

    override fun onAdFailedToLoad(unitId: String) {
        loader.markAdLoaded(unitId)
    }

    override fun onAdClicked(unitId: String) {
        if (loader.timeLimitReached) {
            callback?.onAdClicked2(unitId)
        }
    }

    override fun onAdClosed(unitId: String) {
        if (loader.timeLimitReached) {
            callback?.onAdClosed2(unitId)
        }
    }

    override fun onShown(unitId: String) {
        if (loader.timeLimitReached) {
            callback?.onShown(unitId)
        }
    }
}
