/*
 * Slot-level outcome events that a slot load reports back to its owner.
 */
package app.ads.slot

interface SlotLoadCallback {
    fun onSlotLoaded(slotId: String)
    fun onSlotClicked(slotId: String)
    fun onSlotClosed(slotId: String)
    fun onSlotFailedToLoad(slotId: String)
    fun onSlotShown(slotId: String)

}
