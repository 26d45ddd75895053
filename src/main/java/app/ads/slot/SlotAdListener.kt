/*
 * Per-unit listener for one slot load. Both load success and load failure only call markAdLoaded
 * on the timer. Click, close and show are forwarded to the slot callback only while the timer's
 * timeLimitReached is true.
 */
package app.ads.slot

import ad.timer.AdLoadTimer
import app.ads.event.AdListenerAdapter

class SlotAdListener(
    val loader: AdLoadTimer,
    val listener: SlotLoadCallback?,
) : AdListenerAdapter() {

    override fun onAdClicked(adUnitId: String) {
        if (loader.timeLimitReached) {
            listener?.onSlotClicked(adUnitId)
        }
    }

    override fun onAdClosed(adUnitId: String) {
        if (loader.timeLimitReached) {
            listener?.onSlotClosed(adUnitId)
        }
    }

    override fun onShown(adUnitId: String) {
        if (loader.timeLimitReached) {
            listener?.onSlotShown(adUnitId)
        }
    }

    override fun onAdFailedToLoad(adUnitId: String) {
        loader.markAdLoaded(adUnitId)
    }

    override fun onAdLoaded(adUnitId: String) {
        loader.markAdLoaded(adUnitId)
    }

}
