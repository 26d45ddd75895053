/*
 * Shows a confirmation screen after a wallpaper is applied: it previews the wallpaper from the
 * "wallpaperUrl" extra, lets the user open LauncherActivity or a custom icons dialog, and manages
 * a bottom native ad and an interstitial. inflateBinding builds the view binding by hand, and
 * initListeners and initViews then use its fields. The isShowLoadedIntersc flag is shared by
 * showInterstitialAd, onSaveInstanceState and onCreate, so the entry interstitial is requested at
 * most once, even across recreation. setBottomAdVisible is the single switch for the bottom ad
 * card, used by premium checks, the ad load observer and the container's click callback.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.activity

import app.ads.event.AdListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.ui.binding.CardGridBinding
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView
import extensions.toGlideModel
import kotlin.random.Random
import app.rate.RateDialogHelper
import analytics.Analytics

/**
 * This activity is shown after a wallpaper is set successfully.
 */
class WallpaperSetSuccessActivity : BaseActivity<CardGridBinding>() {

    /**
     * Returns true without any condition; premium users are handled later, in initViews and
     * showInterstitialAd.
     */
    override fun isAdEnabled(): Boolean {
        return true
    }

    /**
     * viewModels() scopes this ViewModel to the activity, so it outlives configuration changes; it
     * fills adContainer and reports through loadStateData.
     */
    private val viewModel: AutoRefreshNativeAdViewModel by viewModels()

    /**
     * Inflates without a parent and checks each required child in turn, returning only when all
     * are found; the first missing view stops the chain with its id left in id. Two lookups are
     * only checked for presence and never passed to the binding.
     */
    override fun inflateBinding(): CardGridBinding {
        val view = layoutInflater.inflate(2131623982, null, false)
        // Tracks the view that is looked up, so a missing one can be reported by name
        var id = 2131427415
        val cardView = ViewBindings.findChildViewById<RatioCardView>(view, id)
        if (cardView != null) {
            id = 2131427416
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(view, id)
            if (adContainer != null) {
                id = 2131427418
                val titleText = ViewBindings.findChildViewById<TextView>(view, id)
                if (titleText != null) {
                    id = 2131427641
                    val cardTwo = ViewBindings.findChildViewById<RatioCardView>(view, id)
                    if (cardTwo != null) {
                        id = 2131427942
                        val imageOne = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (imageOne != null) {
                            id = 2131427949
                            val imageTwo = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (imageTwo != null) {
                                id = 2131427984
                                if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                    id = 2131428633
                                    val divider = ViewBindings.findChildViewById<View>(view, id)
                                    if (divider != null) {
                                        id = 2131428666
                                        val subtitleText = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (subtitleText != null) {
                                            id = 2131428704
                                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                // The root is cast to RelativeLayout, so the layout
                                                // root must have that type or this throws
                                                // ClassCastException.
                                                return CardGridBinding(
                                                    view as RelativeLayout,
                                                    cardView,
                                                    adContainer,
                                                    titleText,
                                                    cardTwo,
                                                    imageOne,
                                                    imageTwo,
                                                    divider,
                                                    subtitleText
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
        }
        // id still holds the value from the failed lookup, so the message names exactly the view
        // that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun initListeners() {
        binding.imageTwo.setOnClickListener {
            this.startLauncher()
        }

        binding.subtitleText.setOnClickListener {
            // Each tap creates and shows a new dialog instance under the same tag.
            CustomIconsDialogFragment().show(supportFragmentManager, "CustomIconsDialogFragment")
        }
    }

    /** Opens this app's home screen, where the new wallpaper shows. */
    private fun startLauncher() {
        // Only the target class is set, with no extras or flags.
        startActivity(Intent(this, LauncherActivity::class.java))
    }

    /**
     * Steps run in order: size the card, load the preview, set the bottom ad state, watch ad
     * loading, clear or request the native ad, maybe prompt for a rating, then try the entry
     * interstitial and log the visit.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // For example, on a 1080-pixel-wide screen the width becomes (1080 * 0.33).toInt() = 356
        // pixels.
        binding.cardTwo.layoutParams.width = (SystemUtils.screenWidth * 0.33).toInt()

        // Glide.with(this) ties the load to this activity's lifecycle; a missing extra falls back
        // to an empty string instead of null.
        Glide.with(this)
            .load(intent?.getStringExtra("wallpaperUrl").toGlideModel() ?: "")
            .into(binding.imageOne)

        // 底部广告 ✅
        setBottomAdVisible(!isPremium())
        // Clicking the ad container hides the whole bottom card, not just the ad.
        binding.adContainer.setOnClickCallback {
            setBottomAdVisible(false)
        }

        // Any non-null state hides titleText; when the pair's second value is true, the ad views
        // are removed and the card is hidden.
        viewModel.loadStateData.observe(this) { loadState ->
            loadState?.let {
                binding.titleText.visibility = View.GONE
                if (it.second) {
                    viewModel.removeAdViews(binding.adContainer)
                    setBottomAdVisible(false)
                }
            }
        }
        // Premium users get the container cleared and hidden; for others an ad is requested only
        // if the container is empty, so it is never filled twice.
        if (isPremium()) {
            viewModel.removeAdViews(binding.adContainer)
            setBottomAdVisible(false)
        } else if (binding.adContainer.childCount == 0) {
            binding.adContainer.childCount
            if (!isPremium()) {
                // The card is made visible before the request so the ad has room to appear.
                binding.cardView.visibility = View.VISIBLE
                viewModel.loadAd(
                    "downloadNative",
                    binding.adContainer,
                    2131623991,
                    "DOWNLOAD"
                )
            }
        }

        // The rating prompt is offered only when opened from "wallpaper_detail"; RateDialogHelper
        // decides whether it actually appears.
        if (intent?.getStringExtra("source") == "wallpaper_detail") {
            RateDialogHelper.showIfNeeded(this, "wallpaper_success")
        }

        // Passing false marks this as the entry call, which returns early once the flag is set,
        // including when the flag was restored.
        showInterstitialAd(false)

        Analytics.logEvent("theme_wallpaper_success_enter")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under "loadAd" so that a recreated activity skips the entry interstitial.
        outState.putBoolean("loadAd", isShowLoadedIntersc)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate; the value is copied only when it is true, and otherwise
        // the field keeps its false default.
        savedInstanceState?.apply {
            if (getBoolean("loadAd")) {
                isShowLoadedIntersc = getBoolean("loadAd", false)
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Set to true just before an interstitial is requested and never cleared in this class.
     */
    private var isShowLoadedIntersc = false

    /**
     * The checks run in order: an entry call after the flag is set returns, premium hides the card
     * and returns, and a back press from "theme_detail" goes on only when a random 0..100 is below
     * the remote limit. With a limit of 30, values 0 to 29 pass, which is 30 in 101; with the
     * default of 0, none pass.
     */
    private fun showInterstitialAd(isBackAction: Boolean) {
        if (!isBackAction && isShowLoadedIntersc) {
            return
        }

        if (isPremium()) {
            binding.cardView.visibility = View.INVISIBLE
            return
        }

        if (isBackAction && intent?.getStringExtra("source") == "theme_detail") {
            val limit = RemoteConfigRepository.getLong2("success_back_ad", 0L)
            val value = (0..100).random(Random)

            if (isPremium() || value >= limit) {
                return
            }
        }
        // 已显示过
        isShowLoadedIntersc = true

        // Loading and showing use the tracked main activity, not this one, so the ad can appear
        // after this screen finishes; if there is none, nothing is requested but the flag stays
        // set.
        val activity = ActivityTracker.getMainActivity() ?: return

        AdManager.loadSlotAd(
            activity,
            "detailInterstitial",
            object : AdListenerAdapter() {
                // The ad is shown as soon as it loads, through the same main activity reference.
                override fun onAdLoaded(slotId: String) {
                    AdManager.showSlotUnit(activity, "detailInterstitial")
                    AdManager.showSlotAd(activity, "detailInterstitial")
                }

                override fun onAdClosed(unitId: String) {

                }

                override fun onAdFailedToLoad(unitId: String) {

                }

            }
        )
    }

    /**
     * Resets the app-wide ad state, tries the back interstitial, then finishes without calling
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        LauncherApplication.instance.resetAdState()
        showInterstitialAd(true)
        finish()
    }

    /**
     * This is the companion object for WallpaperSetSuccessActivity.
     * It provides a function to start the activity from anywhere.
     */
    companion object Starter {
        /**
         * This function starts the WallpaperSetSuccessActivity from anywhere.
         *
         * @param activity The activity of the caller.
         * @param wallpaperUrl The URL of the wallpaper.
         * @param source The screen that opened this activity.
         */
        fun start(activity: Activity, wallpaperUrl: String?, source: String) {
            // initViews reads both extras: wallpaperUrl for the preview, and source for the rating
            // and back-ad checks.
            Intent(activity, WallpaperSetSuccessActivity::class.java).apply {
                putExtra("wallpaperUrl", wallpaperUrl)
                putExtra("source", source)
                activity.startActivity(this)
            }
        }

        fun WallpaperSetSuccessActivity.setBottomAdVisible(visible: Boolean) {
            // INVISIBLE rather than GONE keeps the card's layout space when the card is hidden.
            binding.cardView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }
}
