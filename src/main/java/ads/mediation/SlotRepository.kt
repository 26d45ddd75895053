package ads.mediation

import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit

class SlotRepository {
    var onlineSlots: List<Slot>? = null
    var defaultSlots: List<Slot>? = null
    var onlineSlotMap: HashMap<String, Slot>? = null
    var defaultSlotMap: HashMap<String, Slot>? = null

    @Synchronized
    fun hasOnlineSlots(): Boolean {
        // A set counts only when its list and its map are both non-empty; a null list or map gives
        // false.
        return onlineSlots?.let {
            it.size > 0 && onlineSlotMap?.isEmpty() == false
        } ?: false
    }

    @Synchronized
    fun hasDefaultSlots(): Boolean {
        return defaultSlots?.let {
            it.size > 0 && defaultSlotMap?.isEmpty() == false
        } ?: false
    }

    @Synchronized
    fun hasAnySlots(): Boolean {
        return hasDefaultSlots() || hasOnlineSlots()
    }

    /**
     * 查询广告位信息
     *
     * @param slotId 广告位id
     * @return 广告位
     */
    @Synchronized
    fun getSlot(slotId: String): Slot? {
        // Online slots take precedence: when they exist but lack slotId, null is returned without
        // checking the defaults.
        return if (hasOnlineSlots()) this.onlineSlotMap!![slotId]
        else if (hasDefaultSlots()) this.defaultSlotMap!![slotId]
        else null
    }

    /**
     * 获取重试等待时长
     *
     * @param slot    广告位
     * @param reqLevel request order
     * @return 重试时长
     */
    fun getRetryInterval(slot: Slot?, reqLevel: Int): Long {
        // default interval
        val defaultInterval = 2000L
        var interval: Long
        if (slot != null &&
            null != slot.slotUnits && slot.slotUnits?.size!! >= 1) {
            // Distinct reqLevels in first-seen order; the index found here selects the entry in
            // slot.times. Example: unit levels 1, 1, 3 give [1, 3]; reqLevel 2 steps up to 3 at
            // index 1, so times[1] is used.
            val reqLevelList: MutableList<Int> = arrayListOf()
            slot.slotUnits?.forEach {
                if (!reqLevelList.contains(it.reqLevel))
                    reqLevelList.add(it.reqLevel)
            }
            try {
                var level = reqLevel
                var index: Int
                // The search only moves upward; a reqLevel above every listed level starts
                // again from the lowest listed level.
                if (reqLevelList.none { it >= level }) level = reqLevelList.sorted()[0]
                while (reqLevelList.indexOf(level).also { index = it } == -1) {
                    level++
                }
                // A missing times list or null entry yields 2000 ms; any exception from the lookup
                // is swallowed and the 2000 ms default returned.
                interval = slot.times?.get(index)?.toLong() ?: defaultInterval
                return interval
            } catch (e: Exception) {

            }
        }
        interval = defaultInterval
        return interval
    }

    /**
     * find next reqLevel from unit with current reqLevel
     *
     * @param slot slot
     * @param reqLevel current req level
     * @return next req level
     */
    fun findNextReqLevel(slot: Slot?, reqLevel: Int): Int {
        // Returns the first greater reqLevel in unit list order, not necessarily the smallest; -1
        // when there are no units or none is greater.
        if (slot != null && null != slot.slotUnits && slot.slotUnits?.size!! >= 1) {
            slot.slotUnits?.forEach {
                if (it.reqLevel > reqLevel) {
                    return it.reqLevel
                }
            }
        }
        return -1
    }
}
