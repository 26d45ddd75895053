/*
 * Bridges a rewarded-video ad and a dialog's UI. An inner listener is built with an activity, a
 * progress view and an ad container, and reacts to the ad's load, failure, reward and close
 * callbacks. In each case except reward it hides the progress view and shows the container.
 * Outcomes go out through two shared flows: rewardFlow carries reward or failure, and closeFlow
 * carries whether the closed ad paid out. The listener keeps its own weak activity reference for
 * showing the ad, while the outer activityRef is used only to show a banner after close.
 */
package viewmodel

import analytics.Analytics
import analytics.AnalyticsConfig
import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads3.RewardAdListener
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.singular.sdk.internal.Utils
import attribution.Singular
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class GemsDialogVideoViewModel : ViewModel() {
    var activityRef : WeakReference<Activity>? = null
    /**
     * With no replay, a value emitted while nothing is collecting is dropped, so the dialog must
     * be collecting before the ad reports back.
     */
    private val rewardFlow = MutableSharedFlow<Boolean>()
    val rewardFlowView = rewardFlow.asSharedFlow()

    private val closeFlow = MutableSharedFlow<Boolean>()
    val closeFlowView = closeFlow.asSharedFlow()

    val visibilityData = MutableLiveData<Int>()
    val visibility = visibilityData
    val progressData = MutableLiveData<Int>()
    val progress = progressData


    /**
     * Emits on viewModelScope so plain callbacks can call it; the listener passes true on reward
     * and false on load failure or a load-handling exception.
     */
    fun setRewarded(value:Boolean) {
        viewModelScope.launch {
            rewardFlow.emit(value)
        }
    }

    inner class WeakADMRewardADListener(activity: Activity, val progressView :View, val adContainer : View) : RewardAdListener() {
        private val activityRef = WeakReference(activity)
        /**
         * Set in onRewarded, then read and cleared in onAdClosed, so each close reports at most
         * one reward.
         */
        private var rewarded = false

        override fun onRewarded(unitId: String) {
            rewarded = true
            // The stored flag limits the attribution event to rewards seen while the flag is still
            // unset.
            if (AnalyticsConfig.enabled && !Store.getBoolean("sng_rwd_rewarded", false)) {
                // Report the first rewarded ad to the attribution SDK
                try {
                    if (Singular.isInitialized()) {
                        if (!Utils.isEmptyOrNull("sng_rwd_rewarded")) {
                            Singular.instance.logEvent("sng_rwd_rewarded", null)
                        }
                    }
                } catch (e: RuntimeException) {
                    Singular.reportException(e)
                }
                Store.putBoolean("sng_rwd_rewarded", true)
            }
            setRewarded(true)
        }

        override fun onAdClosed(unitId: String) {
            progressView.visibility=View.GONE
            adContainer.visibility=View.VISIBLE

            val isRewarded =rewarded
            if (isRewarded){
                rewarded=false
            }
            if (isRewarded)
            {
                Analytics.logEvent("coins_adpopup_success")
            }

            viewModelScope.launch {
                closeFlow.emit(isRewarded)
            }
            // This is the view model's activityRef, not the listener's own weak reference.
            this@GemsDialogVideoViewModel.activityRef?.let { reference ->
                reference.get()?.let { activity ->
                    AdManager
                        .showBanner(activity)
                }
            }

        }
        override fun onAdFailedToLoad(unitId: String) {
            AdManager.showToast(unitId)

           progressView.visibility=View.GONE
            adContainer.visibility=View.VISIBLE
            setRewarded(false)
        }
        override fun onAdLoaded(unitId: String) {
            try {

               progressView.visibility=View.GONE
                adContainer.visibility=View.VISIBLE

                val activity = activityRef.get()
                activity?.let {
                    // Exceptions thrown inside this coroutine are not caught by the enclosing try.
                    viewModelScope.launch(Dispatchers.Main) {
                        AdManager.showRewardedAd(it,unitId)

                    }

                }
            } catch (e: Exception) {
                setRewarded(false)
            }
        }

    }
}
