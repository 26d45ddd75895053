package ads.mediation

import com.google.android.play.core.appupdate.e_2
import com.synovik.mediation.model.SlotUnit

class SlotUnitImpressComparator : Comparator<SlotUnit> {
    /**
     * Orders units by impressLevel; used when sorting default slots.
     */
    override fun compare(o1: SlotUnit, o2: SlotUnit): Int {
        return e_2.q(o1.impressLevel, o2.impressLevel)
    }
}
