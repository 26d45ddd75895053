/*
 * Keeps loaded ads keyed by ad unit id, each paired with its listener, and answers whether a slot
 * currently holds an ad.
 */
package app.ads4

import android.util.Pair
import app.ads.event.AdEventTracker
import app.ads.event.TrackingAdListener
import app.listeners.WidgetSelectionListener
import ads.mediation.admob.AdRequestExtrasConfigurer
import ads.mediation.admob.AdRequestTestConfigurer
import java.util.concurrent.ConcurrentHashMap

class AdCache(
	val loader: AdRequestTestConfigurer,
	val provider: AdRequestExtrasConfigurer
): WidgetSelectionListener {
	
	var callback: AdEventTracker? = null
	val loadedAds: ConcurrentHashMap<String, Pair<Any?, TrackingAdListener?>> = ConcurrentHashMap()
	
	/**
	 * True only when an entry exists and its ad is non-null; an unknown id gives false.
	 */
	override fun isWidgetSelected(slotUnitId: String) = loadedAds[slotUnitId]?.first != null
	
	override fun onWidgetChanged(callback: AdEventTracker?) {
		this.callback = callback
	}
	
}
