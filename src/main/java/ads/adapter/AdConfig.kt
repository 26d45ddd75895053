/*
 * Takes enabled and the slot id list from a Builder; the list is shared, not copied, so later
 * Builder changes show here.
 */
package ads.adapter

import java.util.ArrayList

open class AdConfig(builder: Builder) {
    val enabled: Boolean
    var slotIds: ArrayList<String> = ArrayList()

    init {
        enabled = builder.enabled
        slotIds = builder.slotIds
    }

    open class Builder {
        var enabled: Boolean = false
        var slotIds: ArrayList<String> = ArrayList()
    }
}
