/*
 * Loads an app-open ad slot one request level at a time across the registered SDK adapters.
 * loadSlot starts an AdLoadTimer for the slot units of one level and asks the first supporting
 * adapter to fetch each unit. Per-unit results go to the timer through SlotAdListener, and the
 * timer is given a SlotListenerAdapter that wraps SlotLoadListener for slot-level results. On
 * failure, SlotLoadListener reports loaded if an adapter already holds a ready ad; otherwise it
 * retries at the next level and reports failure once no level is left.
 */
package app.ads.slot

import ad.timer.AdLoadTimer
import android.content.Context
import app.ads.event.AdListenerAdapter
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit
import mediation.ADOption
import ads.mediation.SlotRepository

class AppOpenLoader(
    val slotStore: SlotRepository,
    var sdkRegistry: ADOption,
    val context: Context,
) {

    /**
     * Reports every event under slot.slotId and ignores the id it is passed.
     */
    class SlotLoadListener(
        private val slot: Slot,
        private val level: Int,
        private val listener: AdListenerAdapter?,
        private val loader: AppOpenLoader,
    ) : SlotLoadCallback {
        override fun onSlotLoaded(slotId: String) {
            ApiClient.log("loaded " + slot.slotId + " level " + level)
            listener?.onAdLoaded(slot.slotId)
        }

        override fun onSlotClicked(slotId: String) {
            listener?.onAdClicked(slot.slotId)
        }

        override fun onSlotClosed(slotId: String) {
            listener?.onAdClosed(slot.slotId)
        }

        // A ready ad counts as loaded; otherwise the next request level is tried.
        override fun onSlotFailedToLoad(slotId: String) {
            if (loader.hasReadyAd(slot.slotId)) {
                listener?.onAdLoaded(slot.slotId)
                return
            }
            // For example, if level 0 fails and the repository returns 1, the slot is reloaded at
            // level 1 with this same listener. A return of -1 ends the chain.
            val nextReqLevel = loader.slotStore.findNextReqLevel(slot, level)
            if (nextReqLevel != -1) {
                loader.loadSlot(slot, nextReqLevel, listener)
            } else {
                listener?.onAdFailedToLoad(slot.slotId)
            }
        }

        override fun onSlotShown(slotId: String) {
            listener?.onShown(slot.slotId)
        }


    }

    /**
     * Returns true only if slots exist, tryFallback returns false, and some unit of the slot has
     * an adapter that supports its ad source and reports that unit ready. The !! requires adapters
     * to be non-null once these checks pass.
     */
    fun hasReadyAd(slotId: String): Boolean {
        if (!slotStore.hasAnySlots()) return false
        if (sdkRegistry.tryFallback()) {
            return false
        }
        val slot = slotStore.getSlot(slotId)
        if (slot != null && slot.slotUnits != null) {
            val slotUnits = slot.slotUnits
            if (slotUnits != null && slotUnits.isNotEmpty()) {
                for (slotUnit in slotUnits) {
                    for (adapter in sdkRegistry.adapters!!) {
                        if (adapter.isSupported(slotUnit.adSource) && adapter.isAdReady(slotUnit.unitId)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun loadSlot(slot: Slot, level: Int, listener: AdListenerAdapter?) {
        ApiClient.log("load ${slot.slotId} level ${level}")
        val slotLoadListener = SlotLoadListener(slot, level, listener, this)
        // The retry interval for this level becomes the timer's duration.
        val duringTime = slotStore.getRetryInterval(slot, level)
        val slotId = slot.slotId
        val slotUnitList = ArrayList<SlotUnit>()
        // Units are taken from the repository's stored copy of the slot. Both !! throw if the slot
        // id is unknown or the slot has no unit list, and a level with no units still starts the
        // timer.
        val storedSlot = slotStore.getSlot(slotId)!!
        storedSlot.slotUnits!!.filter {
            level == it.reqLevel
        }.forEach { slotUnit ->
            slotUnitList.add(slotUnit)
        }
        val readyChecker = SlotReadinessChecker(this, slot)
        val timer = AdLoadTimer(slot, duringTime, SlotListenerAdapter( slotLoadListener), readyChecker, slotUnitList.map { it.unitId }.toTypedArray())
        timer.startTimer()
        // Only the first supporting adapter loads each unit. A unit with no supporting adapter, or
        // any unit when the repository has no slots, fails at once through its own listener, so
        // the timer still hears from it.
        for (element in slotUnitList) {
            val slotListener = SlotAdListener(timer, slotLoadListener)
            if (slotStore.hasAnySlots()) {
                ApiClient.log("sdk loadAppOpenAdBySlotUnit $element")
                var handled = false
                for (adapter in sdkRegistry.adapters!!) {
                    if (adapter.isSupported(element.adSource)) {
                        ApiClient.log("real fetch sdk slotUnit $element")
                        adapter.loadAd(context, element.unitId, slotListener)
                        handled = true
                        break
                    }
                }
                if (!handled) {
                    ApiClient.log("sdk mSlots null")
                    slotListener.onAdFailedToLoad(element.unitId)
                }
            } else {
                ApiClient.log("sdk mSlots null")
                slotListener.onAdFailedToLoad(element.unitId)
            }
        }
    }


}
