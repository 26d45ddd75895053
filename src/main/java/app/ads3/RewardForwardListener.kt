/*
 * Sits between one adapter load and the shared AdLoadTimer. Load results go only to the timer, and
 * display events reach the slot listener only once the timer's time limit has been reached.
 */
package app.ads3

import ad.timer.AdLoadTimer

class RewardForwardListener(private val adRequest: AdLoadTimer, private val listener: RewardAdListener?) : RewardAdListener() {
    override fun onRewarded(unitId: String) {
        if (adRequest.timeLimitReached) {
            listener?.onRewarded(unitId)
        }
    }

    override fun onAdClicked(unitId: String) {
        if (adRequest.timeLimitReached) {
            listener?.onAdClicked(unitId)
        }
    }

    override fun onAdClosed(unitId: String) {
        if (adRequest.timeLimitReached) {
            listener?.onAdClosed(unitId)
        }
    }

    override fun onShown(unitId: String) {
        if (adRequest.timeLimitReached) {
            listener?.onShown(unitId)
        }
    }

    /**
     * Failure and success both mark the unit in the timer, which decides the outcome for the slot.
     */
    override fun onAdFailedToLoad(unitId: String) {
        adRequest.markAdLoaded(unitId)
    }

    override fun onAdLoaded(unitId: String) {
        adRequest.markAdLoaded(unitId)
    }
}
