/*
 * Copies settings from a mutable Builder into an option object at construction. Reassigning
 * Builder fields afterwards has no effect on an option already built.
 */
package mediation

import ads.adapter.AdAdapter
import ads.mediation.FallbackHandler
import app.ads.event.AdEventTracker
import java.util.concurrent.Executor
import slots.SlotsLoader

class ADOption(
    b: Builder,
) {
    var enabled: Boolean = b.enabled
    var adapters: List<AdAdapter>? = b.adapters
    var onlineCallback: SlotsLoader? = b.onlineCallback
    var defaultCallback: SlotsLoader? = b.defaultCallback
    val fallbackHandler = b.fallbackHandler
    var timeoutPolicy: AdEventTracker? = b.timeoutPolicy
    var executor: Executor? = b.executor

    /**
     * Runs the handler's fallback when one is set; the result is false in every case, whether or
     * not a handler exists.
     */
    fun tryFallback(): Boolean {
        if (fallbackHandler != null) {
            fallbackHandler?.fallback()?.also {
                return false
            }
        }
        return false
    }

    /**
     * Every field has a default (false or null), so an untouched Builder yields a disabled option
     * with no adapters, loaders or executor.
     */
    class Builder {
        var enabled = false

        var adapters: List<AdAdapter>? = null

        var onlineCallback: SlotsLoader? = null

        var defaultCallback: SlotsLoader? = null

        var fallbackHandler: FallbackHandler? = null

        var timeoutPolicy: AdEventTracker? = null

        var executor: Executor? = null
    }
}
