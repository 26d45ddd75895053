/*
 * Callbacks keyed by unit id; NativeAdManager implements them to turn unit events into slot
 * events.
 */
package app.ads2

/**
 * Interface for Mediation-defined ad callbacks.
 */
interface AdListener2 {
    fun onAdLoaded2(unitId : String)
    fun onAdFailedToLoad2(unitId : String)
    fun onAdClicked2(unitId : String)
    fun onAdClosed2(unitId : String)
    fun onShown(unitId : String)
}
