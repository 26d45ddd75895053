/*
 * Success screen after an icon edit, closed by the close icon, the done text or back. On each
 * resume, a native ad is loaded into the bottom card while the ad container is empty, and the view
 * model's load state hides the loading text. An interstitial is attempted on entry, on tapping the
 * ad container and on back, each gated by a random draw and shown on the main activity. Premium
 * users get the card hidden and ad views removed.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.icon.activity

import app.ads.event.AdListenerAdapter
import analytics.Analytics
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView
import databinding.ActivityEditIconSuccessBinding
import ui.BaseActivity
import kotlin.random.Random

class EditIconSuccessActivity : BaseActivity() {
    companion object {
        private fun setBottomAdVisible(activity: EditIconSuccessActivity, visible: Boolean) {
            (activity.binding as ActivityEditIconSuccessBinding).adCard.isVisible = visible
        }
    }

    private val viewModel by viewModels<AutoRefreshNativeAdViewModel>()
    /**
     * Read once from remote config and cached; with the default 0, no interstitial is ever
     * attempted.
     */
    private val ICON_EDIT_AD by lazy {
        RemoteConfigRepository.getLong("icon_edit_ad", 0L)
    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131623966, null, false)
        // id holds the ID checked last, so a failed lookup makes the exception below name that
        // view.
        var id = 2131427415
        val adCard = ViewBindings.findChildViewById<RatioCardView>(view, 2131427415)
        if (adCard != null) {
            id = 2131427416
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(view, 2131427416)
            if (adContainer != null) {
                id = 2131427418
                val loadingText = ViewBindings.findChildViewById<TextView>(view, 2131427418)
                if (loadingText != null) {
                    id = 2131427949
                    val closeIcon = ViewBindings.findChildViewById<ImageView>(view, 2131427949)
                    if (closeIcon != null) {
                        id = 2131427984
                        // This view, the LottieAnimationView and the innermost TextView must exist
                        // but are not kept in the binding.
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131427984) != null) {
                            id = 2131428080
                            if (ViewBindings.findChildViewById<LottieAnimationView>(view, 2131428080) != null) {
                                id = 2131428633
                                val divider = ViewBindings.findChildViewById<View>(view, 2131428633)
                                if (divider != null) {
                                    id = 2131428666
                                    val doneText = ViewBindings.findChildViewById<TextView>(view, 2131428666)
                                    if (doneText != null) {
                                        id = 2131428704
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131428704) != null) {
                                            return ActivityEditIconSuccessBinding(
                                                view as RelativeLayout, adCard, adContainer, loadingText,
                                                closeIcon, divider, doneText
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {
        (binding as ActivityEditIconSuccessBinding).closeIcon.setOnClickListener {
            finish()
        }
        (binding as ActivityEditIconSuccessBinding).doneText.setOnClickListener {
            finish()
        }
    }

    override fun bindViews(savedInstanceState: Bundle?) {
        // Sets the card's starting visibility; onResume still decides whether an ad is loaded.
        setBottomAdVisible(this, !isPremium())
        (binding as ActivityEditIconSuccessBinding).adContainer.setOnClickCallback {
            showInterstitialAd()
        }
        // Any non-null state hides the loading text; the card is hidden only when its second value
        // is true.
        viewModel.loadStateData.observe(this) {
            it?.let {
                (binding as ActivityEditIconSuccessBinding).loadingText.isVisible= false
                if (it.second) {
                    setBottomAdVisible(this, false)
                }
            }
        }
        showInterstitialAd()
        Analytics.logEvent("edit_icon_success_enter")
    }


    // Shows the interstitial with a remotely configured percentage chance
    private fun showInterstitialAd() {
        // The range is 0..100 inclusive, 101 values: with ICON_EDIT_AD = 30, the draw passes for
        // 0..29, 30 of 101; at 101 or above it always passes.
        if ((0..100).random(Random) < ICON_EDIT_AD) {
            // The listener keeps the main activity, not this screen, which may already be
            // finishing.
            val activity = ActivityTracker.getMainActivity() ?: return
            AdManager.loadSlotAd(activity, "detailInterstitial", DetailInterstitialListener(activity))
        }
    }

    /**
     * The interstitial targets the main activity, so it can still appear after this screen closes.
     */
    override fun onBackPressed() {
        showInterstitialAd()
        finish()
    }

    class DetailInterstitialListener(private val activity: Activity) : AdListenerAdapter() {
        override fun onAdLoaded(slotId: String) {
            AdManager.showSlotUnit(activity, "detailInterstitial")
            AdManager.showSlotAd(activity, "detailInterstitial")
        }
    }

    override fun isBackEnabled(): Boolean {
        return true
    }


    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a purchase made elsewhere takes effect on return.
        if (isPremium()) {
            viewModel.removeAdViews((binding as ActivityEditIconSuccessBinding).adContainer)
            setBottomAdVisible(this, false)
        } else if ((binding as ActivityEditIconSuccessBinding).adContainer.childCount == 0 && (binding as ActivityEditIconSuccessBinding).adContainer.childCount == 0) {
            if (!isPremium()) {
                (binding as ActivityEditIconSuccessBinding).adCard.isVisible=true
                // The result reaches the loadStateData observer set up in bindViews.
                viewModel.loadAd("launcherNative", (binding as ActivityEditIconSuccessBinding).adContainer, 2131623990)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
