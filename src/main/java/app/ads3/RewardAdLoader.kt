/*
 * Loads a rewarded ad for a slot one request level at a time, through the adapters held in the
 * config. loadUnlockReward picks the first level and calls loadSlot. loadSlot starts an
 * AdLoadTimer over that level's units and asks each unit's supporting adapter to load it. Unit
 * results feed the timer through RewardForwardListener, and the timer reports back through
 * RewardListenerBridge to a SlotRetryListener, which either finishes or reloads at the next level.
 * hasLoadedAd is used both by that retry step and by the timer's availability check.
 */
package app.ads3

import android.content.Context
import ad.timer.AdLoadTimer
import mediation.ADOption
import ads.mediation.SlotRepository
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit

class RewardAdLoader(val slotManager: SlotRepository?,var config: ADOption) {


    // Reports per slot and moves on to the next request level when a level fails to load.
    class SlotRetryListener(val listener: RewardAdListener?, val slot: Slot,val myAp: RewardAdLoader,val level:Int,val context: Context): RewardAdListener() {

        /**
         * When a level fails, a ready ad from any level still counts as success. Otherwise
         * slotManager supplies the next level to try, and a -1 ends the chain with a failure
         * reported under the slot id.
         */
        override fun onAdFailedToLoad(unitId: String) {
            val am = myAp
            val sl = slot
            if (am.hasLoadedAd(sl.slotId)) {
                listener?.onAdLoaded(sl.slotId)
                return
            }
            val level = am.slotManager!!.findNextReqLevel(sl,level)
            if (level != -1) {
                am.loadSlot(context,sl,level, listener)
            } else {
                listener?.onAdFailedToLoad(sl.slotId)
            }
        }

        override fun onAdLoaded(unitId: String) {
            val sl = slot
            ApiClient.log("loaded ${sl.slotUnits} level $level")
            listener?.onAdLoaded(sl.slotId)
        }

        override fun onRewarded(unitId: String) {
            val sl = slot
            listener?.onRewarded(sl.slotId!!)
        }

        override fun onAdClicked(unitId: String) {
            listener?.onAdClicked(slot.slotId)
        }

        override fun onAdClosed(unitId: String) {
            listener?.onAdClosed(slot.slotId)

        }

        override fun onShown(unitId: String) {
            listener?.onShown(slot.slotId)
        }
    }

    fun loadSlot(context: Context, slot: Slot, level: Int, listener: RewardAdListener?){
        ApiClient.log("load ${slot.slotId} level $level")
        val slotListener = SlotRetryListener(listener,slot,this,level,context)
        // The timeout for this level comes from slotManager, and the units come from the stored
        // copy of the slot rather than from the Slot passed in.
        val timeout = slotManager!!.getRetryInterval(slot,level)
        val slotId = slot.slotId
        val slotUnits = mutableListOf<SlotUnit>()
        val storedSlot = slotManager!!.getSlot(slotId)
        for (u in storedSlot!!.slotUnits!!) {
            // Only units whose reqLevel equals level are kept: with stored levels 0, 1 and 1 and a
            // level of 1, two units are loaded.
            if (level != u.reqLevel) continue
            slotUnits += u
        }
        val slotIds = slotUnits.map { it.unitId }.toTypedArray()
        val adRequest = AdLoadTimer(slot, timeout, RewardListenerBridge(slotListener),
                SlotHasAdCallback(this,slot),
                slotIds)
        adRequest.startTimer()

        for (u in slotUnits) {
            // Each unit gets its own forwarder, but all of them share one timer and one
            // SlotRetryListener.
            val listener = RewardForwardListener(adRequest, slotListener)
            if (slotManager != null && slotManager.hasAnySlots()) {
                ApiClient.log("sdk loadRewardAdBySlotUnit $u")
                var found = false
                // The first adapter that supports the unit's ad source loads it. A unit with no
                // such adapter fails at once, so the timer still hears from it.
                for (adp in config.adapters!!) {
                    if (adp.isSupported(u.adSource)) {
                        found = true
                        ApiClient.log("real fetch sdk slotUnit $u")
                        adp.load(context, u.unitId, listener)
                        break
                    }
                }
                if (!found) {
                    ApiClient.log("sdk mSlots null")
                    listener.onAdFailedToLoad(u.unitId)
                }
            } else {
                ApiClient.log("sdk mSlots null")
                listener.onAdFailedToLoad(u.unitId)
            }
        }
    }

    /**
     * Returns true when any unit of the slot, at any level, has a supporting adapter that reports
     * it ready. Returns false with no slots, when tryFallback is true, or when the slot is unknown
     * or has no units.
     */
    fun hasLoadedAd(slot: String): Boolean {
        if (slotManager == null || !slotManager.hasAnySlots()) return false
        if (config.tryFallback()) return false
        val s = slotManager.getSlot(slot) ?: return false
        val carr = s.slotUnits
        if (carr == null || carr.size <= 0) return false
        for (u in carr) {
            for (adp in config.adapters!!) {
                if (adp.isSupported(u.adSource) && adp.isReady(u.unitId)) {
                    return true
                }
            }
        }
        return false
    }

    fun loadUnlockReward(context: Context, listener: RewardAdListener?) {
        ApiClient.log("sdk loadRewardAd unlockReward")
        if (slotManager == null || !slotManager.hasAnySlots()) {
            ApiClient.log("sdk mSlots null")
            listener?.onAdFailedToLoad("unlockReward")
            return
        }
        // The result of tryFallback is not used here.
        config.tryFallback()
        val slot = slotManager!!.getSlot("unlockReward")
        if (slot == null || slot.slotUnits.isNullOrEmpty()) {
            ApiClient.log("sdk slotUnit is null")
            listener?.onAdFailedToLoad("unlockReward")
        } else {
            // Passing -1 asks slotManager for the first level to request.
            val level = slotManager.findNextReqLevel(slot,-1)
            loadSlot(context,slot,level,listener)
        }
    }




}
