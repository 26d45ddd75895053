/*
 * Keeps loaded interstitials keyed by unit id, the unit ids that listeners drop from
 * loadingUnitIds on load or failure, and an optional AdEventTracker that onWidgetChanged replaces.
 */
package app.ads5

import android.util.Pair
import app.ads.event.AdEventTracker
import app.ads.event.TrackingAdListener
import app.listeners.WidgetSelectionListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class InterstitialCache : WidgetSelectionListener {

    val adCache = ConcurrentHashMap<String, Pair<MaxInterstitialAd, TrackingAdListener>>()
    val loadingUnitIds = HashSet<String>()

    var listener: AdEventTracker? = null

    override fun onWidgetChanged(tracker: AdEventTracker?) {
        listener = tracker
    }

    /**
     * A unit counts as present only when it has an entry whose ad is non-null. An id that was
     * never stored gives false, and every check is logged.
     */
    override fun isWidgetSelected(slotUnitId: String): Boolean {
        val pair = adCache[slotUnitId]
        val contains = pair != null && pair.first != null
        ApiClient.log("applovin contains $slotUnitId ? $contains")
        return contains
    }

}
