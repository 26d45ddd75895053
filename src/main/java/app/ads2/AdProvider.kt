/*
 * Contract for an ad source: it checks availability by slot id, loads with a listener and scene,
 * returns the loaded holder, and renders a holder into a parent view using an AdConfig.
 */
package app.ads2

import android.content.Context
import android.view.ViewGroup

interface AdProvider {
    fun isAvailable(slotId: String): Boolean
    fun canShow(adData: ValueHolder<*>): Boolean
    fun load(context: Context, slotId: String, listener: app.ads.event.AdListenerAdapter, scene: String)
    fun getAd(slotId: String): ValueHolder<*>?
    fun render(
        context: Context,
        adData: ValueHolder<*>,
        parent: ViewGroup,
        config: AdConfig
    )
}
