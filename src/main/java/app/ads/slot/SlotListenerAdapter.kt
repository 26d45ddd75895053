/*
 * Maps ad listener events one to one onto SlotLoadCallback, passing the ad unit id as the slot id.
 * With a null callback, every event is dropped.
 */
package app.ads.slot

import app.ads.event.AdListenerAdapter

class SlotListenerAdapter(
    val listener: SlotLoadCallback?,
) : AdListenerAdapter() {
    override fun onAdLoaded(adUnitId: String) {
        listener?.onSlotLoaded(adUnitId)
    }

    override fun onShown(adUnitId: String) {
        listener?.onSlotShown(adUnitId)
    }

    override fun onAdFailedToLoad(adUnitId: String) {
        listener?.onSlotFailedToLoad(adUnitId)
    }

    override fun onAdClicked(adUnitId: String) {
        listener?.onSlotClicked(adUnitId)
    }

    override fun onAdClosed(adUnitId: String) {
        listener?.onSlotClosed(adUnitId)
    }


}
