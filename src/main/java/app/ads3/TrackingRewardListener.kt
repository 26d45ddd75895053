package app.ads3

import android.os.Bundle
import app.ads.event.AdEventTracker
import com.google.android.play.core.appupdate.e_2

/**
 * Logs each event to tracker, then forwards it to listener; either may be null, and that step is
 * then skipped.
 */
class TrackingRewardListener(slotUnitId: String, var listener: RewardAdListener?, val tracker:AdEventTracker?) : RewardAdListener() {
    /**
     * Set once at construction; durations below are milliseconds since then, e.g. loaded 1500 ms
     * after creation gives toLoadTime 1500.
     */
    var startTime = -1L
    init {
        startTime = System.currentTimeMillis()
    }
    /**
     * Like onShown, this measures toImpressionTime from construction, not from when the ad
     * appeared.
     */
    override fun onRewarded(unitId: String) {
        e_2.s("adm reward $unitId")
        val bundle = Bundle()
        bundle.putLong("toImpressionTime",System.currentTimeMillis() - startTime)
        tracker?.logEvent(unitId, "reward", bundle)
        listener?.onRewarded(unitId)
    }
    /**
     * Only logs; no listener callback exists for a request.
     */
    fun reportRequest(unitId: String) {
        e_2.s("adm request $unitId")
        tracker?.logEvent(unitId, "request", null)
    }

    override fun onAdClicked(unitId: String) {
        e_2.s("adm click $unitId")
        tracker?.logEvent(unitId, "clicked", null)
        listener?.onAdClicked(unitId)
    }

    override fun onAdClosed(unitId: String) {
        e_2.s("adm closed ")
        tracker?.logEvent(unitId, "closed", null)
        listener?.onAdClosed(unitId)
    }
    override fun onAdFailedToLoad(unitId: String) {
        e_2.s("adm load failed $unitId")
        tracker?.logEvent(unitId, "failed", null)
        listener?.onAdFailedToLoad(unitId)
    }

    override fun onAdLoaded(unitId: String) {
        e_2.s("adm loaded $unitId")
        val bundle = Bundle()
        bundle.putLong("toLoadTime",System.currentTimeMillis() - startTime)
        tracker?.logEvent(unitId, "loaded", bundle)
        listener?.onAdLoaded(unitId)
    }

    override fun onShown(unitId: String) {
        e_2.s("adm shown $unitId")
        val bundle = Bundle()
        bundle.putLong("toImpressionTime",System.currentTimeMillis() - startTime)
        tracker?.logEvent(unitId, "shown", bundle)
        listener?.onShown(unitId)
    }
}
