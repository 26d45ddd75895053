/*
 * Wraps a RewardAdListener so that each callback is logged through ApiClient and sent to the event
 * tracker before being forwarded. Load, shown and reward events carry a bundle holding the
 * milliseconds elapsed since this object was built.
 */
package app.ads3

import android.os.Bundle
import app.ads.event.AdEventTracker
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient

class TrackingRewardListener(slotUnitId: String, var listener: RewardAdListener?, val tracker:AdEventTracker?) : RewardAdListener() {
    var startTime = -1L
    /**
     * Set at construction, so toLoadTime and toImpressionTime are both measured from here rather
     * than from the load call.
     */
    init {
        startTime = System.currentTimeMillis()
    }
    override fun onRewarded(unitId: String) {
        ApiClient.log("adm reward $unitId")
        val bundle = Bundle()
        // Uses the same key as onShown, so reward events also report the time since construction
        // under toImpressionTime.
        bundle.putLong("toImpressionTime",System.currentTimeMillis() - startTime)
        tracker?.logEvent(unitId, "reward", bundle)
        listener?.onRewarded(unitId)
    }
    /**
     * Logs a request event only; nothing is forwarded to the wrapped listener.
     */
    fun reportRequest(unitId: String) {
        ApiClient.log("adm request $unitId")
        tracker?.logEvent(unitId, "request", null)
    }

    override fun onAdClicked(unitId: String) {
        ApiClient.log("adm click $unitId")
        tracker?.logEvent(unitId, "clicked", null)
        listener?.onAdClicked(unitId)
    }

    override fun onAdClosed(unitId: String) {
        ApiClient.log("adm closed ")
        tracker?.logEvent(unitId, "closed", null)
        listener?.onAdClosed(unitId)
    }
    override fun onAdFailedToLoad(unitId: String) {
        ApiClient.log("adm load failed $unitId")
        tracker?.logEvent(unitId, "failed", null)
        listener?.onAdFailedToLoad(unitId)
    }

    override fun onAdLoaded(unitId: String) {
        ApiClient.log("adm loaded $unitId")
        val bundle = Bundle()
        bundle.putLong("toLoadTime",System.currentTimeMillis() - startTime)
        tracker?.logEvent(unitId, "loaded", bundle)
        listener?.onAdLoaded(unitId)
    }

    override fun onShown(unitId: String) {
        ApiClient.log("adm shown $unitId")
        val bundle = Bundle()
        bundle.putLong("toImpressionTime",System.currentTimeMillis() - startTime)
        tracker?.logEvent(unitId, "shown", bundle)
        listener?.onShown(unitId)
    }
}
