/*
 * Lets the load timer ask whether the whole slot has a ready ad, whatever unit id it passes.
 */
package app.ads.slot

import ad.timer.AdLoadTimer
import com.synovik.mediation.model.Slot

class SlotReadinessChecker(
    val owner: AppOpenLoader,
    val slot: Slot,
) : AdLoadTimer.AdAvailabilityChecker {
    override fun isAdAvailable(adUnitId: String): Boolean {
        return owner.hasReadyAd(slot.slotId)
    }
}
