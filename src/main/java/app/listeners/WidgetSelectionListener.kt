/*
 * Lets callers ask whether a widget id is selected and report changes.
 */
package app.listeners

import app.ads.event.AdEventTracker

interface WidgetSelectionListener {
    fun isWidgetSelected(id: String): Boolean
    fun onWidgetChanged(addedOrRemoved: AdEventTracker?)
}
