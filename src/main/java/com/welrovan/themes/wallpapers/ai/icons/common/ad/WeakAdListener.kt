/*
 * Forwards each ad event to a listener held only through a WeakReference, so wrapping a listener
 * does not keep it reachable.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad

import app.ads.event.AdListenerAdapter
import java.lang.ref.WeakReference

class WeakAdListener(listener: AdListenerAdapter) : AdListenerAdapter() {

    /**
     * get() returns null once the listener is collected, and every override then drops the event
     * silently.
     */
    val listenerRef = WeakReference(listener)
    override fun onAdLoaded(slotId: String) {
        listenerRef.get()?.onAdLoaded(slotId)
    }

    override fun onAdFailedToLoad(slotId: String) {
        listenerRef.get()?.onAdFailedToLoad(slotId)
    }

    override fun onAdClosed(slotId: String) {
        listenerRef.get()?.onAdClosed(slotId)
    }

    override fun onShown(unitId: String) {
        listenerRef.get()?.onShown(unitId)
    }

    override fun onAdClicked(unitId: String) {
        listenerRef.get()?.onAdClicked(unitId)
    }

}
