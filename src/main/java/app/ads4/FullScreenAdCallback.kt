/*
 * Logs full-screen show and dismiss events for one ad unit and forwards them, with that unit id,
 * to an optional listener.
 */
package app.ads4

import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.google.android.gms.ads.FullScreenContentCallback
import app.ads.event.TrackingAdListener

class FullScreenAdCallback(
	val adUnitId: String,
	val listener: TrackingAdListener?
): FullScreenContentCallback() {
	
	override fun onAdDismissedFullScreenContent() {
		ApiClient.log("admob closed $adUnitId")
		listener?.onAdClosed(adUnitId)
	}
	
	override fun onAdShowedFullScreenContent() {
		ApiClient.log("admob shown $adUnitId")
		listener?.onShown(adUnitId)
	}
	
	/**
	 * Only defers to the base class, so impressions are neither logged nor forwarded.
	 */
	override fun onAdImpression() {
		super.onAdImpression()
	}
	
}
