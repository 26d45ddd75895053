/*
 * Shows a success screen after a launcher theme, icon set or widget has been applied, and picks
 * the preview from the "source" extra. initView lays out that preview, then starts a native ad in
 * adLayout and an entry interstitial unless the user is premium. The view model's loadStateData
 * later hides the ad area. The interstitialShown flag survives recreation through the saved state,
 * so the entry interstitial is requested once. A back press resets the app's ad state, may request
 * a second interstitial by remote-config chance, then finishes.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.activity

import app.ads.event.AdListenerAdapter
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import app.ui.binding.ThemeDetailBinding
import extensions.toGlideModel
import com.welrovan.themes.wallpapers.ai.icons.R
import app.widgets.WidgetMultiProvider

class InstallLauncherSuccessActivity : BaseActivity<ThemeDetailBinding>() {

    /**
     * Read only from the "widget_info" parcel inside the "bundle_extra" bundle, and shown only in
     * the widget branch.
     */
    private var widgetInfo: WidgetInfo? = null

    /**
     * Set once an interstitial has been requested, whether or not it loads. It is restored under
     * the key "loadAd".
     */
    private var interstitialShown = false

    override fun createBinding(): ThemeDetailBinding {
        return ThemeDetailBinding.inflate(layoutInflater)
    }

    companion object starter {
        /**
         * Puts only source and imgUrl on the intent, so the widget branch's bundle_extra and
         * widget_size extras must come from an intent built elsewhere.
         */
        fun start(activity: Activity, imgUrl: String?, source: String) {
            val intent = Intent(activity, InstallLauncherSuccessActivity::class.java)
            intent.apply {
                putExtra("source", source)
                putExtra("imgUrl", imgUrl)
            }
            activity.startActivity(intent)
        }

        /**
         * Uses INVISIBLE rather than GONE, so the ad card keeps its layout space when hidden.
         */
        fun ThemeDetailBinding.setBottomAdVisible(activity: InstallLauncherSuccessActivity, visible: Boolean) {
            this.ratioCardTop.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Any value other than "launcher" or "icon" falls into the widget branch of initView.
     */
    var source = "launcher"

    override fun setClickListeners() {
        binding.imageFirst.setOnClickListener {
            onBackPressed()
        }
        binding.subtitle.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initView(savedInstance: Bundle?) {
        // Written on every entry, whatever the source.
        Store.putBoolean("install_widget", true)
        widgetInfo = intent?.getBundleExtra("bundle_extra")?.getParcelable("widget_info")
        source = intent?.getStringExtra("source") ?: "launcher"
        binding.caption.text = getString(R.string.you_already_set_s, getString(R.string.app_name))
        if (source == "launcher") {
            binding.cardView.visibility = View.GONE
            binding.ratioCardBottom.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            // Makes the bottom preview a third of the screen width. For example, 1080 px times
            // 0.33 is 356.4, which truncates to 356.
            binding.ratioCardBottom.layoutParams.width = (SystemUtils.screenWidth * 0.33).toInt()
            Glide.with(this).load(intent?.getStringExtra("imgUrl").toGlideModel() ?: "").into(binding.imageThird)
            Analytics.logEvent("theme_success_enter")
        } else if (source == "icon") {
            binding.ratioCardBottom.visibility = View.GONE
            binding.cardView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            Glide.with(this).load(intent?.getStringExtra("imgUrl").toGlideModel() ?: "").into(binding.imageSecond)
            Analytics.logEvent("theme_icon_success_enter")
        } else {
            binding.ratioCardBottom.visibility = View.GONE
            binding.cardView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            // The extra is used directly as an index into WidgetSize.values(), so it must be a
            // valid ordinal. It defaults to SMALL when absent.
            val widgetSize = intent?.getIntExtra("widget_size", WidgetSize.SMALL.ordinal) ?: WidgetSize.SMALL.ordinal
            val adapter = WidgetMultiProvider(WidgetSize.values()[widgetSize], "widget_detail")
            binding.recyclerView.apply {
                this.adapter = adapter
                // Scrolling is disabled in both directions, so the single widget preview stays
                // fixed.
                layoutManager = object : LinearLayoutManager(this@InstallLauncherSuccessActivity) {
                    override fun canScrollVertically() = false
                    override fun canScrollHorizontally() = false
                }
            }
            // Without a widget_info parcel the adapter keeps an empty list.
            widgetInfo?.let {
                adapter.setList(mutableListOf(it))
            }
            Analytics.logEvent("theme_widget_success_enter")
        }
        binding.setBottomAdVisible(this, !isPremium())

        binding.adLayout.setOnClickCallback {
            Analytics.logEvent("session", "user_click_ad", "forwardOfferWall_navigation")
        }

        // Any non-null emission hides the title. The ad is removed and its card hidden only when
        // the pair's second value is true.
        viewModel.loadStateData.observe(this) {
            it?.apply {
                binding.title.visibility = View.GONE
                if (it.second) {
                    viewModel.removeAdViews(binding.adLayout)
                    binding.setBottomAdVisible(this@InstallLauncherSuccessActivity, false)
                }
            }
        }
        if (isPremium()) {
            viewModel.removeAdViews(binding.adLayout)
            binding.setBottomAdVisible(this@InstallLauncherSuccessActivity, false)
        } else {
            // Loads only into an empty adLayout, so running initView again does not stack a second
            // native ad.
            if (binding.adLayout.childCount == 0) {
                binding.adLayout.childCount
                if (!isPremium()) {
                    binding.ratioCardTop.visibility = View.VISIBLE
                    viewModel.loadAd("downloadNative", binding.adLayout, R.layout.layout_auto_refresh_download_ad, "DOWNLOAD")
                }
            }
        }

        // Entry request. The guard on interstitialShown skips it when the flag was restored as
        // true.
        showInterstitialAd(false)
    }


    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * 展示插屏广告
     */
    private fun showInterstitialAd(isOnBackPress: Boolean) {
        // Only the entry call is blocked after the first request; a back-press call passes this
        // guard.
        if (interstitialShown && !isOnBackPress) return
        if (isPremium()) {
            binding.ratioCardTop.visibility = View.INVISIBLE
            return
        }
        if (isOnBackPress) {
            // Draws an integer from 0 to 100 inclusive and goes on only if it is below
            // success_back_ad. With 30, that is 30 of 101 values, about 29.7%. With the default 0
            // it never shows.
            val backAdRate = RemoteConfigRepository.getLong("success_back_ad", 0)
            val random = (0..100).random()
            if (isPremium() || random >= backAdRate) {
                return
            }
        }
        // Set before the main activity lookup and the load, so a missing main activity or a failed
        // load still counts as shown.
        interstitialShown = true
        val activity = ActivityTracker.getMainActivity() ?: return
        AdManager.loadSlotAd(
            activity,
            "detailInterstitial",
            object : AdListenerAdapter() {

                // Shows on the main activity, not this one, which finishes right after a
                // back-press request.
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

    override fun onBackPressed() {
        // Resets the app-level ad state before the interstitial decision is made.
        LauncherApplication.instance.resetAdState()

        showInterstitialAd(true)
        // Finishes at once without waiting for the ad to load.
        finish()
    }

    private val viewModel by viewModels<AutoRefreshNativeAdViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the flag before super.onCreate runs. A false or missing value leaves the
        // default of false.
        if (savedInstanceState != null && savedInstanceState.getBoolean("loadAd")) {
            interstitialShown = savedInstanceState.getBoolean("loadAd", false)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under "loadAd" and read back in onCreate.
        outState.putBoolean("loadAd", interstitialShown)
    }
}
