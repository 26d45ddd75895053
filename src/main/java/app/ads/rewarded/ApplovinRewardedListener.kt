/*
 * Turns MAX rewarded-ad callbacks into RewardAdListener calls for one unit id. Each MAX event is
 * forwarded to the delegate, then to this class's own unit-id hook, then logged; the hooks are
 * empty here, so subclasses can react after the delegate has been told. Display failures and video
 * start and complete events are dropped.
 */
package app.ads.rewarded

import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.ads3.RewardAdListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

open class ApplovinRewardedListener(
    val unitId: String,
    private val delegate: RewardAdListener?,
) : RewardAdListener(), MaxRewardedAdListener {

    /**
     * The parameter shadows the property, so this.unitId is what gets reported; a null delegate
     * yields Unit.
     */
    override fun onRewarded(unitId: String) = delegate?.onRewarded(this.unitId) ?: Unit

    override fun onAdFailedToLoad(unitId: String) {}

    override fun onAdLoaded(unitId: String) {}

    override fun onShown(unitId: String) {}

    override fun onAdClicked(unitId: String) {}

    override fun onAdClosed(unitId: String) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        delegate?.onAdFailedToLoad(unitId)
        onAdFailedToLoad(unitId)
        ApiClient.log("applovin failed $unitId")
    }

    override fun onAdLoaded(ad: MaxAd) {
        delegate?.onAdLoaded(unitId)
        onAdLoaded(unitId)
        ApiClient.log("applovin loaded $unitId")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        delegate?.onShown(unitId)
        onShown(unitId)
        ApiClient.log("applovin shown $unitId")
    }

    override fun onAdHidden(ad: MaxAd) {
        delegate?.onAdClosed(unitId)
        onAdClosed(unitId)
        ApiClient.log("applovin closed $unitId")
    }

    override fun onAdClicked(ad: MaxAd) {
        delegate?.onAdClicked(unitId)
        onAdClicked(unitId)
        ApiClient.log("applovin clicked $unitId")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    override fun onRewardedVideoStarted(ad: MaxAd) {}
    override fun onRewardedVideoCompleted(ad: MaxAd) {}
    /**
     * A granted reward goes through onRewarded, so subclasses overriding it still see the event;
     * the reward amount and type are discarded.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        onRewarded(unitId)
    }
}
