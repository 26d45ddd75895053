/*
 * Receives a loaded slot list and stores it in the ADManager's SlotRepository, as the online set
 * when online is true and as the default set otherwise. For each slot, slotUnits is replaced by a
 * new mutable list sorted by impressLevel, and the slot is indexed by slotId in a freshly created
 * map. SlotRepository.getSlot reads the online map whenever it is non-empty, so online slots take
 * precedence over default ones once loaded.
 */
package ads.mediation

import app.ads.SlotsListener
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit
import mediation.ADManager

class SlotsCallback(
    val online: Boolean,
    val manager: ADManager?,
) : SlotsListener {

    override fun onSlotsLoaded(slots: List<Slot>) {
        if (online) {
            // A null manager throws NullPointerException here, so this callback needs a manager.
            manager!!.slotManager.apply {
                onlineSlots = slots
                // Each load replaces the old map rather than merging; with duplicate slotIds the
                // later slot wins.
                onlineSlotMap = HashMap()
                slots.forEach {
                    // transform slot unit list
                    val slotUnits: MutableList<SlotUnit> = arrayListOf()
                    val list = it.slotUnits?.sortedWith(SlotUnitImpressOrderComparator())
                    list?.let {
                        slotUnits.addAll(it)
                    }
                    // A null slotUnits becomes an empty list, so readers never see null
                    // afterwards.
                    it.slotUnits = slotUnits
                    onlineSlotMap?.put(it.slotId, it)
                }
                ApiClient.log("slot online init success $onlineSlots")
            }
        } else {
            manager!!.slotManager.apply {
                defaultSlots = slots
                defaultSlotMap = HashMap()
                slots.forEach {
                    val slotUnits: MutableList<SlotUnit> = arrayListOf()
                    val list = it.slotUnits?.sortedWith(SlotUnitImpressComparator())
                    list?.let { items ->
                        slotUnits.addAll(items)
                    }
                    it.slotUnits = slotUnits
                    defaultSlotMap?.put(it.slotId, it)
                }
                ApiClient.log("slot default init success $defaultSlots")
            }
        }
        ApiClient.log("$slots")
    }
}
