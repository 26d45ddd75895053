/*
 * Holds one slot's id, its candidate ad units and a list of integer times, filled from JSON by its
 * mapper.
 */
package com.synovik.mediation.model

class Slot {
    var slotId: String = ""
    var slotUnits: List<SlotUnit>? = null
    var times: List<Int>? = null
    override fun toString(): String {
        return "Slot{" +
                "slotId='" + slotId + '\'' +
                ", slotUnits=" + slotUnits +
                ", times=" + times +
                '}'
    }
}
