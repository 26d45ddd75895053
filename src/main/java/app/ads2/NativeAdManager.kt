/*
 * Loads native ads by priority level. loadNativeAd checks the slot repository and the fallback
 * flag, stores the placement, and starts at the slot's first request level. loadForLevel then asks
 * every unit of that level to load through the first adapter that supports its ad source. Unit
 * events go to a per-level AdLoadTimer, which is built with a CallbackAdListener around an
 * AdListener2 that reports to the caller by slot id. A failure moves on to the next level until
 * findNextReqLevel returns -1. hasLoadedAd and showNativeAd work through the same adapters list.
 */
package app.ads2

import ad.timer.AdLoadTimer
import ads.mediation.SlotRepository
import mediation.ADOption
import android.content.Context
import android.view.ViewGroup
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit

class NativeAdManager(
    val slotManager : SlotRepository?,
    var config : ADOption
) {

    /**
     * Placement passed to each adapter load. loadNativeAd overwrites it before loading, and loads
     * at later levels read whatever value it holds at that time.
     */
    private var placement : String = "left_top"

    /**
     * Loads an Ad for a specific slot at a given priority level.
     */
    private fun loadForLevel(
        context: Context,
        slot: Slot,
        level: Int,
        listener: app.ads.event.AdListenerAdapter?
    ) {
        ApiClient.log("load ${slot.slotId} level $level")

        // Turns unit-level events into slot-level ones: every callback reports slot.slotId to the
        // caller, not the unitId it received.
        val adListener : AdListener2 = object : AdListener2 {
            override fun onAdLoaded2(unitId: String) {
                ApiClient.log("loaded ${slot.slotUnits} level $level")
                listener?.onAdLoaded(slot.slotId)
            }

            override fun onAdFailedToLoad2(unitId: String) {
                // A failure at this level still counts as success if any adapter already has an ad
                // available for the slot.
                if (hasLoadedAd(slot.slotId)) {
                    listener?.onAdLoaded(slot.slotId)
                }
                else {
                    // Otherwise moves on to the next request level. A result of -1 means no level
                    // is left, so the caller gets one failure for the whole slot.
                    val r = slotManager!!.findNextReqLevel(slot, level)
                    if (r != -1) {
                        loadForLevel(context, slot, r, listener)
                    }
                    else {
                        listener?.onAdFailedToLoad(slot.slotId)
                    }
                }
            }

            override fun onAdClicked2(unitId: String) {
                listener?.onAdClicked(slot.slotId)
            }

            override fun onAdClosed2(unitId : String) {
                listener?.onAdClosed(slot.slotId)
            }

            override fun onShown(unitId : String) {
                listener?.onShown(slot.slotId)
            }
        }

        val retryInterval = slotManager!!.getRetryInterval(slot, level)

        val logicalSlotId = slot.slotId

        // Collects the units whose reqLevel equals this level, read from the repository's copy of
        // the slot. For example, units with levels 1, 1, 2 give two units at level 1, and
        // adUnitIds then holds those two ids in order.
        val levelUnits = mutableListOf<SlotUnit>()
            .apply { slotManager!!.getSlot(logicalSlotId)!!.slotUnits!!.filter {
                level == it.reqLevel
            }.forEach {
                this.add(it)
            } }

        val adUnitIds = levelUnits.map { it.unitId }.toTypedArray()

        // One timer per level, shared by every unit of that level; SlotEligibility lets it ask
        // hasLoadedAd for the slot.
        val adLoadTimer = AdLoadTimer(
            slot,
            retryInterval,
            CallbackAdListener(adListener),
            SlotEligibility(this, slot),
            adUnitIds
        )

        // startTimer runs before any adapter load is issued, so even a unit that reports back at
        // once finds the timer already started.
        adLoadTimer.startTimer()

        for (slotUnit in levelUnits)
        {
            // Each unit gets its own UnitAdListener, but all of them feed the same timer and
            // AdListener2.
            val adListener2 : app.ads.event.AdListenerAdapter =
                UnitAdListener(adLoadTimer, adListener)

            val sdkSlotMap = slotManager
            // With no slots, each unit is reported as failed through its own unit listener rather
            // than straight to the caller.
            if (sdkSlotMap == null || !sdkSlotMap.hasAnySlots()) {
                ApiClient.log("sdk mSlots null")
                adListener2.onAdFailedToLoad(slotUnit.unitId)
            }
            else
            {
                ApiClient.log("sdk loadNativeAdBySlotUnit $slotUnit")

                var executed = false

                // Only the first adapter whose isSupported accepts the unit's adSource loads it;
                // any later matching adapters are skipped.
                for (sdk in config.adapters!!) {

                    if (sdk.isSupported(slotUnit.adSource)) {

                        executed = true

                        ApiClient.log("real fetch sdk slotUnit $slotUnit")

                        sdk.load(context, slotUnit.unitId, adListener2,
                            placement
                        )
                        break
                    }
                }

                if (!executed) {
                    ApiClient.log("sdk mSlots null")
                    adListener2.onAdFailedToLoad(slotUnit.unitId)
                }
            }
        }
    }

    /**
     * Checks if any Ad has been successfully loaded for a given slot.
     * @param slotId The ID of the slot.
     */
    fun hasLoadedAd(slotId: String): Boolean {
        val sdkSlotMap = slotManager
        // Fallback mode makes this report no ad, which also stops the level listener from treating
        // a failure as success.
        if (sdkSlotMap == null || !sdkSlotMap.hasAnySlots() || config.tryFallback()) {
            return false
        }

        // True if any unit of the slot has an adapter that both supports its source and reports an
        // ad available for its unit id. A missing slot or an empty unit list gives false.
        return sdkSlotMap.getSlot(slotId)?.slotUnits?.takeIf {
            it.isNotEmpty()
        }?.any { slotUnit ->
            config.adapters!!.any { adapter ->
                adapter.isSupported(slotUnit.adSource) && adapter.isAvailable(slotUnit.unitId)
            }
        } ?: false
    }

    /**
     * Starts the Ad loading process for a given slot.
     */
    fun loadNativeAd(
        context: Context,
        slotId: String,
        adListener: app.ads.event.AdListenerAdapter?,
        placement : String
    ) {
        ApiClient.log("sdk loadNativeAd $slotId")
        val sdkSlotMap = slotManager
        // Refuses to load when there is no repository, no slots, or fallback is on, and reports
        // failure for the slot id at once.
        if (sdkSlotMap == null || !sdkSlotMap.hasAnySlots() || config.tryFallback()) {
            ApiClient.log("sdk mSlots null")
            adListener?.onAdFailedToLoad(slotId)
            return
        }

        val slot = sdkSlotMap.getSlot(slotId)

        if (!slot?.slotUnits.isNullOrEmpty()) {

            this.placement = placement

            // Asking for the level after -1 gives the starting level; the failure path uses the
            // same lookup to reach the levels that follow.
            val topLevel = sdkSlotMap.findNextReqLevel(slot, -1)
            loadForLevel(context, slot, topLevel, adListener)
        } else {
            ApiClient.log("sdk slotUnit is null")
            adListener?.onAdFailedToLoad(slotId)
        }
    }

    /**
     * Shows a loaded Ad.
     */
    fun showNativeAd(
        context: Context,
        adData: ValueHolder<*>,
        container: ViewGroup,
        adConfigs: List<AdConfig>
    ) {
        val sdkSlotMap = slotManager
        // Nothing is rendered or reported when there are no slots or no configs.
        if (sdkSlotMap == null || !sdkSlotMap.hasAnySlots() || adConfigs.isEmpty()) {
            return
        }

        val tryFallback = config.tryFallback()

        // The first adapter that can show adData and supports some config's placement renders with
        // the first such config. Only one render happens; if nothing matches, nothing is rendered.
        for (adapter in config.adapters!!) {
            if (adapter.canShow(adData)) {
                for (c in adConfigs) {
                    if (adapter.isSupported(c.placement)) {
                        adapter.render(context, adData, container, c)
                        return
                    }
                }
            }
        }
    }
}
