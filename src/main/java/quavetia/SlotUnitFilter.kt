/*
 * Lets AdLoadTimer ask whether an ad is available; it ignores the unit id and checks the whole
 * slot through hasLoadedAd.
 */
package quavetia

import ad.timer.AdLoadTimer
import com.synovik.mediation.model.Slot

class SlotUnitFilter (
    private val adLoader: SlotAdLoader,
    private val slot: Slot
) : AdLoadTimer.AdAvailabilityChecker {

    override fun isAdAvailable(slotUnitId: String): Boolean {
        return adLoader.hasLoadedAd(slot.slotId)
    }
}
