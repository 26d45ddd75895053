package admob

import app.ads.event.AdListenerAdapter
import app.ads2.AdLifecycleListener

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.play.core.appupdate.e_2

/**
 * Each SDK event goes to its own lifecycle hook first, is then logged, and only then reaches the
 * adapter. A null adapter skips only that last step.
 */
class AdMobListener(
    val unitId: String,
    val listener: AdListenerAdapter?
) : AdListener(), AdLifecycleListener {
    override fun onAdFailedToLoad(
        loadAdError: LoadAdError
    ) {
        onLoadFailed(unitId)
        e_2.s("admob failed $unitId")
        listener?.onAdFailedToLoad(unitId)
    }

    override fun onAdLoaded() {
        onLoaded(unitId)
        e_2.s("admob loaded $unitId")
        listener?.onAdLoaded(unitId)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        onImpression(unitId)
        e_2.s("admob shown $unitId")
        listener?.onShown(unitId)
    }

    /**
     * Opening is not forwarded. Only load, impression, click and close events reach the adapter.
     */
    override fun onAdOpened() {
        super.onAdOpened()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        onClicked(unitId)
        e_2.s("admob clicked $unitId")
        listener?.onAdClicked(unitId)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        onClosed(unitId)
        e_2.s("admob closed $unitId")
        listener?.onAdClosed(unitId)
    }

    override fun onClosed(unitId: String) {
    }

    override fun onClicked(unitId: String) {
    }

    override fun onLoadFailed(unitId: String) {
    }

    override fun onLoaded(unitId: String) {
    }

    override fun onImpression(unitId: String) {
    }
}
