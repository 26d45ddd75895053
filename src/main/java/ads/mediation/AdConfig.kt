package ads.mediation

import ads.adapter.AdAdapter
import app.ads.SlotsLoadCallback
import app.ads.event.AdEventTracker
import java.util.concurrent.Executor

/**
 * Builder fields are copied at construction; later Builder changes do not reach this config.
 */
class AdConfig(
    b: Builder,
) {
    var enabled: Boolean = b.enabled
    var adapters: List<AdAdapter>? = b.adapters
    var onlineCallback: SlotsLoadCallback? = b.onlineCallback
    var defaultCallback: SlotsLoadCallback? = b.defaultCallback
    val fallbackHandler = b.fallbackHandler
    var timeoutPolicy: AdEventTracker? = b.timeoutPolicy
    var executor: Executor? = b.executor

    /**
     * Runs the fallback handler when one is set; returns false whatever the handler returns.
     */
    fun tryFallback(): Boolean {
        if (fallbackHandler != null) {
            fallbackHandler?.fallback()?.also {
                return false
            }
        }
        return false
    }

    class Builder {
        var enabled = false

        var adapters: List<AdAdapter>? = null

        var onlineCallback: SlotsLoadCallback? = null

        var defaultCallback: SlotsLoadCallback? = null

        var fallbackHandler: FallbackHandler? = null

        var timeoutPolicy: AdEventTracker? = null

        var executor: Executor? = null
    }
}
