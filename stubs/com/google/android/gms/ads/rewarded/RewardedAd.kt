// Stand-in for the Google Mobile Ads SDK (see ../MobileAds.kt): load answers at once on the main
// looper; show reports shown, grants the reward, then reports dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    val rewardItem = RewardItem(1, "reward")

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        present(activity) { listener.onUserEarnedReward(rewardItem) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardItem(val amount: Int, val type: String)
