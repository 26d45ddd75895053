package app.ads2

import ad.timer.AdLoadTimer
import com.synovik.mediation.model.Slot

/**
 * Reports whether the manager already has an Ad available for the slot.
 */
internal class SlotEligibility(
    private val manager: NativeAdManager,
    private val slot: Slot
) : AdLoadTimer.AdAvailabilityChecker {
    /**
     * slotUnitId is ignored; availability is checked for the whole slot.
     */
    override fun isAdAvailable(slotUnitId: String): Boolean {
        return manager.hasLoadedAd(slot.slotId)
    }
}
