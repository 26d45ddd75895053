/*
 * Shows a rewarded ad and reports through rewardEvents whether the user earned the reward.
 * showRewardAd shows either a caller-supplied loading view or a full-screen dialog stored in
 * ProgressDialogHolder, then starts an AdManager load with a WeakADMRewardADListener. That
 * listener restores the views and shows the rewarded ad once it loads, and it notes the reward.
 * When the ad closes, it emits true or false into the shared flow. Activities are held only
 * through weak references.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.BindingShowListener
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ProgressDialogHolder
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import attribution.Singular
import com.singular.sdk.internal.Utils
import analytics.AnalyticsConfig
import app.ui.binding.LottieScreenBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.ads3.RewardAdListener
import unnamed.DialogDismissHandler

class RewardViewModel : ViewModel() {
    /**
     * With no replay or buffer, a value emitted while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<Boolean>()
      val rewardEvents = events.asSharedFlow()
      private var activityRef: WeakReference<Activity>? = null
    fun showRewardAd(activity: Activity, poldLayout: View?, contentView: View?) {
      // Re-entry guard: a load is already in progress if the inline loading view is visible or the
      // shared dialog is showing.
      if (poldLayout?.getVisibility() == View.VISIBLE || ProgressDialogHolder.dialog?.isShowing == true) {
        return
      }
      // After the guard above the dialog cannot be showing, so a new one is always built whenever
      // no loading view was passed. It replaces any dialog still held.
      if (poldLayout == null && (ProgressDialogHolder.dialog == null || ProgressDialogHolder.dialog!!.isShowing() != true)) {
        val binding: LottieScreenBinding = LottieScreenBinding.inflate(
            LayoutInflater.from(activity))
        val builder: CenterDialog.Builder = CenterDialog.Builder(activity)
          .setView(binding.getRoot())
        // Not cancelable, so the user cannot dismiss it while the ad loads. The listener dismisses
        // it on load failure or when the ad closes.
        builder.cancelOnTouchOutside = false
        builder.cancelable = false
        builder.style = R.style.black_preview_dialog
        builder.width = SystemUtils.screenWidth
        builder.height = SystemUtils.screenHeight
        ProgressDialogHolder.dialog = builder.create()
        ProgressDialogHolder.dialog!!.setOnShowListener(BindingShowListener(binding))
      ProgressDialogHolder.dialog?.setOnDismissListener(DialogDismissHandler(binding, 2))
      ProgressDialogHolder.dialog?.show()
      }
      // Stored on the ViewModel so that onAdClosed can later show a banner on this activity.
      activityRef = WeakReference<Activity>(activity)
      val actual: Activity? = activityRef?.get()
    if (actual != null) {
        if (poldLayout != null) poldLayout.setVisibility(View.VISIBLE)
        if (contentView != null) contentView.setVisibility(View.GONE)
        AdManager.showBannerAd(
            actual, WeakADMRewardADListener(actual, poldLayout, contentView))
      }
    }

    /**
     * Emits inside viewModelScope, so a pending emission is cancelled if the ViewModel is cleared.
     */
    private fun setRewarded(result: Boolean) {
      viewModelScope.launch {
        events.emit(result)
      }
    }

    /**
     * Inner class, so it can reach the outer activityRef and setRewarded.
     */
    inner class WeakADMRewardADListener(
        activity: Activity, poldLayout: View?, contentView: View?
    ) : RewardAdListener() {
        private val activityRef: WeakReference<Activity>
    private val poldLayout: View?
    private val contentView: View?
    private var rewarded = false
    override fun onAdLoaded(unitId: String) {
        try {
        if (poldLayout != null) poldLayout.setVisibility(View.GONE)
        if (contentView != null) contentView.setVisibility(View.VISIBLE)
        val activity: Activity? = activityRef.get()
          if (activity != null) {
            viewModelScope.launch(Dispatchers.Main) {
              AdManager.showRewardedAd(activity, unitId)
            }
          }
        } catch (ignored: Exception) {
          // Any exception while switching views or launching the show is reported as an unrewarded
          // result.
          setRewarded(false)
        }
      }

      /**
       * A load failure restores the views and closes the dialog but emits nothing on rewardEvents.
       */
      override fun onAdFailedToLoad(unitId: String) {
        AdManager.showToast(unitId)
        if (poldLayout != null) poldLayout.setVisibility(View.GONE)
        if (contentView != null) contentView.setVisibility(View.VISIBLE)
        if (poldLayout == null && ProgressDialogHolder.dialog != null) {
          ProgressDialogHolder.dialog!!.dismiss()
        }
      }

      override fun onRewarded(unitId: String) {
        rewarded = true
        // Once the Store flag sng_rwd_rewarded is true, later rewards skip this block and send no
        // event.
        if (AnalyticsConfig.enabled && !Store.getBoolean("sng_rwd_rewarded", false)) {
          // the reward event is reported only once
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
      }

      override fun onAdClosed(unitId: String) {
        if (poldLayout == null && ProgressDialogHolder.dialog != null) {
          ProgressDialogHolder.dialog!!.dismiss()
        }
        if (poldLayout != null) {
          poldLayout.setVisibility(View.GONE)
        }
        if (contentView != null) {
          contentView.setVisibility(View.VISIBLE)
        }
        // Example: onRewarded followed by onAdClosed emits true and clears the flag. A close with
        // no reward emits false.
        val canReward = rewarded
        if (canReward) {
          rewarded = false
        }
        setRewarded(canReward)
        val activity: Activity? = this@RewardViewModel.activityRef?.get()
        // Uses the activity from the most recent showRewardAd call, not this listener's own
        // reference.
        if (activity != null) AdManager.showBanner(activity)
      }

      /**
       * Assigns the fields declared above without initializers.
       */
      init {
        this.activityRef = WeakReference<Activity>(activity)
        this.poldLayout = poldLayout
        this.contentView = contentView
      }
    }
}
