/*
 * Declares the sink that ad listeners report named events and extras to.
 */
package app.ads.event

import android.os.Bundle

interface AdEventTracker {
    fun logEvent(slotId: String?,  event: String, extras: Bundle?)
}
