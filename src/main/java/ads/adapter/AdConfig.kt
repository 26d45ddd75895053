package ads.adapter

import java.util.ArrayList

class AdConfig(builder: Builder) {
    val enabled: Boolean
    var slotIds: ArrayList<Any> = ArrayList()

    /**
     * Shares the builder's slotIds list rather than copying it.
     */
    init {
        enabled = builder.enabled
        slotIds = builder.slotIds
    }

    class Builder {
        var enabled: Boolean = false
        var slotIds: ArrayList<Any> = ArrayList()
    }
}
