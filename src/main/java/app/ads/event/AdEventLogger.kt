package app.ads.event

import analytics.Analytics
import android.os.Bundle

/**
 * The app's AdEventTracker: every ad event (request, loaded, shown, failed, clicked, closed, reward)
 * goes to the app's analytics as "ad_<event>", the revenue as "ad_revenue", each with the unit id.
 */
class AdEventLogger : AdEventTracker {
    override fun logEvent(slotId: String?, event: String, extras: Bundle?) {
        val params = if (extras != null) Bundle(extras) else Bundle()
        if (!params.containsKey("UNIT_ID")) params.putString("UNIT_ID", slotId)
        Analytics.logEvent(if (event.startsWith("ad_")) event else "ad_$event", params)
    }
}
