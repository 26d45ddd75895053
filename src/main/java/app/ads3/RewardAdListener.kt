/*
 * Adds a reward callback, keyed by unit id, to the general ad listener adapter.
 */
package app.ads3

import app.ads.event.AdListenerAdapter

open class RewardAdListener: AdListenerAdapter() {
    open fun onRewarded(unitId: String) {
        throw NullPointerException()
    }

}
