/*
 * Describes one ad unit inside a Slot: its network and format, constrained by the AdSource and
 * AdType annotations, its unit id, and two integer levels that default to 0.
 */
package com.synovik.mediation.model

class SlotUnit {
    var reqLevel = 0

    @AdSource
    var adSource: String? = null

    @AdType
    var adtype: String? = null
    var impressLevel = 0
    var unitId: String = ""
    override fun toString(): String {
        return "SlotUnit{" +
                "reqLevel=" + reqLevel +
                ", adSource='" + adSource + '\'' +
                ", adtype='" + adtype + '\'' +
                ", unitId='" + unitId + '\'' +
                ", impressLevel=" + impressLevel +
                '}'
    }
}
