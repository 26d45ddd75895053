/*
 * Orders slot units by ascending impressLevel, using that field's own compareTo.
 */
package ads.mediation

import com.synovik.mediation.model.SlotUnit

class SlotUnitImpressComparator : Comparator<SlotUnit> {
    override fun compare(o1: SlotUnit, o2: SlotUnit): Int {
        return o1.impressLevel.compareTo(o2.impressLevel)
    }
}
