/*
 * Runs the rewarded-video flow for earning gems. A listener instance tracks whether the user
 * earned the reward and switches the placeholder and reward views when the ad loads, fails or
 * closes. It then hands the outcome to setRewarded, which credits the remotely configured gem
 * amount on success and publishes true or false on rewardFlow for the UI to collect.
 */
package viewmodel

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads3.RewardAdListener
import attribution.Singular
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.singular.sdk.internal.Utils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import repository.GemsRepository
import analytics.AnalyticsConfig
import analytics.Analytics

class GemsWatchVideoViewModel : ViewModel() {

    /**
     * With no replay and no buffer, a result emitted while nothing is collecting is not delivered
     * later.
     */
    private val rewardEvents = MutableSharedFlow<Boolean>(
        replay = 0,
    )

    val rewardFlow: SharedFlow<Boolean> = rewardEvents.asSharedFlow()

    var activityRef: WeakReference<Activity>? = null

    /**
     * The value is read once, on first use, so later remote config changes do not affect this
     * instance; the fallback is 10 gems.
     */
    private val watchAdCoins: Int by lazy {
        RemoteConfigRepository.getLong("watch_ad_coins", 10L).toInt()
    }

    inner class WeakADMRewardADListener(
        activity: Activity, val placeholderView: View, val rewardText: TextView
    ) : RewardAdListener() {
        val activityRef = WeakReference(activity)
        /**
         * This flag is set in onRewarded and read in onAdClosed, so gems are credited only when
         * the ad closes after a reward callback.
         */
        var rewarded = false
        override fun onRewarded(unitId: String) {
            rewarded = true
            if (AnalyticsConfig.enabled) {
                if (!Store.getBoolean("sng_rwd_rewarded", false)) {
                    // The reward event is sent to Singular only once
                    try {
                        if (Singular.isInitialized()) {
                            if (!Utils.isEmptyOrNull("sng_rwd_rewarded")) {
                                Singular.instance.logEvent("sng_rwd_rewarded", null)
                            }
                        }
                    } catch (e: RuntimeException) {
                        Singular.reportException(e)
                    }
                    // The flag is written even when Singular is not initialized or logging throws,
                    // so the event is not retried later.
                    Store.putBoolean("sng_rwd_rewarded", true)
                }
            }
        }

        override fun onAdClosed(unitId: String) {
            placeholderView.visibility = View.GONE
            rewardText.visibility = View.VISIBLE
            val wasRewarded = rewarded
            if (rewarded) {
                rewarded = false
            }
            setRewarded(wasRewarded)
            // This uses the view model's activityRef, not the listener's own reference, so the
            // banner appears only if the caller has set that field.
            this@GemsWatchVideoViewModel.activityRef?.get()?.let { AdManager.showBanner(it) }
        }

        override fun onAdFailedToLoad(unitId: String) {
            AdManager.showToast(unitId)
            placeholderView.visibility = View.GONE
            rewardText.visibility = View.VISIBLE
            setRewarded(false)
        }

        override fun onAdLoaded(unitId: String) {
            try {
                placeholderView.visibility = View.GONE
                rewardText.visibility = View.VISIBLE
                // This uses the listener's own weak reference; if the activity has been collected,
                // the ad is not shown and no result is emitted.
                activityRef.get()?.let {
                    viewModelScope.launch(Dispatchers.Main) {
                        AdManager.showRewardedAd(it, unitId)
                    }
                }
            } catch (e: Exception) {
                setRewarded(false)
            }
        }
    }

    fun setRewarded(rewarded: Boolean) {
        if (rewarded) {
            GemsRepository.getInstance().addGems(watchAdCoins)
            Analytics.logEvent("coins_ad", "get")
        }
        // Gems are added synchronously before this point, while the emission runs in a coroutine
        // because emit suspends.
        viewModelScope.launch {
            rewardEvents.emit(rewarded)
        }
    }
}
