/*
 * Callback that receives the list of Slot objects once they have been loaded.
 */
package app.ads

import com.synovik.mediation.model.Slot

interface SlotsListener {
    fun onSlotsLoaded(rawSlots: List<Slot>)
}
