/*
 * Answers the timer's availability check with the loader's ready state for this slot, ignoring the
 * string passed in.
 */
package app.ads3

import ad.timer.AdLoadTimer
import com.synovik.mediation.model.Slot

class SlotHasAdCallback(private val owner: RewardAdLoader, private val slot: Slot) :
    AdLoadTimer.AdAvailabilityChecker {
    override fun isAdAvailable(s: String): Boolean {
        return owner.hasLoadedAd(slot.slotId)
    }
}
