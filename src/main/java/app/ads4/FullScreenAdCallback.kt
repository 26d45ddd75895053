package app.ads4

import androidx.appcompat.view.a_2
import com.google.android.gms.ads.FullScreenContentCallback
import app.ads.event.TrackingAdListener
import unnamed.MessageBuilder

/**
 * Tags show and dismiss events with the ad unit id so one listener can serve several units; a null
 * listener only logs.
 */
class FullScreenAdCallback(
	val adUnitId: String,
	val listener: TrackingAdListener?
): FullScreenContentCallback() {
	
	override fun onAdDismissedFullScreenContent() {
		a_2.v(MessageBuilder.startWith("admob closed "), adUnitId)
		listener?.onAdClosed(adUnitId)
	}
	
	override fun onAdShowedFullScreenContent() {
		a_2.v(MessageBuilder.startWith("admob shown "), adUnitId)
		listener?.onShown(adUnitId)
	}
	
	override fun onAdImpression() {
		super.onAdImpression()
	}
	
}
