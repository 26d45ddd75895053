// Stand-in for the AppLovin MAX public API (see MaxFullscreenAd.kt): showing also grants the reward.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(adUnitId: String) :
    MaxFullscreenAd(adUnitId, MaxAdFormat.REWARDED) {

    /**
     * Unlike the SDK, which rewards after playback ends, this grants the reward synchronously
     * during showAd.
     */
    override fun whileShown(ad: MaxAd) {
        (adListener as? MaxRewardedAdListener)?.let {
            it.onRewardedVideoStarted(ad)
            it.onRewardedVideoCompleted(ad)
            it.onUserRewarded(ad, MaxReward("reward", 1))
        }
    }

    companion object {
        private val instances = HashMap<String, MaxRewardedAd>()

        @JvmStatic
        fun getInstance(adUnitId: String, activity: Activity?): MaxRewardedAd =
            synchronized(instances) { instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId) } }
    }
}
