/*
 * Turns the timer's plain ad callbacks back into calls on a RewardAdListener, passing each id
 * through unchanged; it overrides no reward callback.
 */
package app.ads3

import app.ads.event.AdListenerAdapter

class RewardListenerBridge(private val listener: RewardAdListener?) : AdListenerAdapter() {
    override fun onAdClicked(slot: String) {
        listener?.onAdClicked(slot)
    }

    override fun onAdClosed(slot: String) {
        listener?.onAdClosed(slot)
    }

    override fun onAdFailedToLoad(slot: String) {
        listener?.onAdFailedToLoad(slot)
    }

    override fun onAdLoaded(slot: String) {
        listener?.onAdLoaded(slot)
    }

    override fun onShown(slot: String) {
        listener?.onShown(slot)
    }
}
