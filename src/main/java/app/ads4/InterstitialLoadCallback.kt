/*
 * Handles an interstitial load result: on failure it logs and notifies the listener; on success it
 * attaches the full-screen callback, caches the ad, then notifies.
 */
package app.ads4

import android.util.Pair
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.ads.event.TrackingAdListener

class InterstitialLoadCallback(
	val adUnitId: String,
	val cache: AdCache,
	val listener: TrackingAdListener?
): InterstitialAdLoadCallback() {
	
	override fun onAdFailedToLoad(loadAdError: LoadAdError) {
		ApiClient.log("admob failed $adUnitId")
		listener?.onAdFailedToLoad(adUnitId)
	}
	
	override fun onAdLoaded(interstitialAd: InterstitialAd) {
		ApiClient.log("admob loaded $adUnitId")
		// Attached before the ad enters the cache, so any later show already reports to the
		// listener.
		interstitialAd.fullScreenContentCallback = FullScreenAdCallback(adUnitId, listener)
		ApiClient.log("admob put $adUnitId into cache ")
		// Overwrites any earlier entry for this unit id, after which isWidgetSelected returns true
		// for it.
		cache.loadedAds[adUnitId] = Pair<Any?, TrackingAdListener?>(interstitialAd, listener)
		listener?.onAdLoaded(adUnitId)
	}
	
}
