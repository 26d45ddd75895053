/*
 * Adapts the adapter-style listener type to AdListener2 by renaming each event. When the wrapped
 * callback is null, every event is dropped. NativeAdManager hands one to each AdLoadTimer.
 */
package app.ads2

/**
 * Forwards all events to the wrapped [AdListener2].
 */
internal class CallbackAdListener(private val callback: AdListener2?) :
    app.ads.event.AdListenerAdapter() {
    override fun onAdLoaded(unitId: String) {
        callback?.onAdLoaded2(unitId)
    }

    override fun onAdFailedToLoad(unitId: String) {
        callback?.onAdFailedToLoad2(unitId)
    }

    override fun onAdClicked(unitId: String) {
        callback?.onAdClicked2(unitId)
    }

    override fun onAdClosed(unitId: String) {
        callback?.onAdClosed2(unitId)
    }

    override fun onShown(unitId: String) {
        callback?.onShown(unitId)
    }
}
