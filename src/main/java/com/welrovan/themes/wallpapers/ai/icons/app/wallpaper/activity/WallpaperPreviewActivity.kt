/*
 * Shows a full-screen preview of one wallpaper item, received through the companion's replaying
 * shared flow, with a native ad in the bottom container for non-premium users. Tapping the
 * download area runs a progress sequence driven only by delays, then passes the item to
 * WallpaperDetailActivity through its shared event flow. Before that screen opens, a remote-config
 * percentage decides whether a blocking lottie dialog is shown while an interstitial loads. That
 * dialog is kept in WallpaperAdGate, and other openings skip the ad while it is showing. Back
 * presses are ignored while the first progress text is on screen.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.ads.event.AdListenerAdapter
import analytics.Analytics
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.DismissListener
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.WallpaperAdGate
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.InterStitialAdHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import core.BaseActivity
import app.ui.binding.LottieScreenBinding
import app.ui.binding.NativeAdLargeBinding
import extensions.toGlideModel
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class WallpaperPreviewActivity : BaseActivity<NativeAdLargeBinding>() {

    /**
     * Set by the itemFlow collector started in initView; while it is null, download taps do
     * nothing.
     */
    var pageItem: PageItem? = null
    /**
     * Becomes true only after the progress sequence finishes, so later taps go straight to
     * openDetail without repeating it.
     */
    var downloadDone = false
    /**
     * The preview is decoded at 74% of screen width, truncated, with twice that height: a 1080 px
     * screen gives 799 by 1598.
     */
    private val width by lazy { (SystemUtils.screenWidth * 0.74f).toInt() }
    private val height by lazy { width * 2 }
    private val viewModel: AutoRefreshNativeAdViewModel by viewModels()

    /**
     * Inflates the layout and looks up each required child in a fixed order. id always holds the
     * id of the lookup in progress, so a failure names the first missing view, and a returned
     * binding has every view non-null.
     */
    override fun createBinding(): NativeAdLargeBinding {
        val view = layoutInflater.inflate(2131623981, null, false)
        var id = 2131427414
        val view1 = ViewBindings.findChildViewById<View>(view, 2131427414)
        if (view1 != null) {
            id = 2131427416
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(view, 2131427416)
            if (adContainer != null) {
                id = 2131427418
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131427418)
                if (titleText != null) {
                    val root = view as ConstraintLayout
                    id = 2131427949
                    val iconImage = ViewBindings.findChildViewById<ImageView>(view, 2131427949)
                    if (iconImage != null) {
                        id = 2131427964
                        val badgeImage = ViewBindings.findChildViewById<ImageView>(view, 2131427964)
                        if (badgeImage != null) {
                            id = 2131427977
                            val actionImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131427977)
                            if (actionImage != null) {
                                id = 2131428039
                                val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428039)
                                if (contentLayout != null) {
                                    id = 2131428378
                                    val progressSpinner = ViewBindings.findChildViewById<ProgressBar>(view, 2131428378)
                                    if (progressSpinner != null) {
                                        id = R.id.progressBar
                                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(
                                            view,
                                            R.id.progressBar
                                        )
                                        if (progressBar != null) {
                                            id = 2131428417
                                            val overlayLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131428417)
                                            if (overlayLayout != null) {
                                                id = 2131428670
                                                val subtitleText = ViewBindings.findChildViewById<TextView>(view, 2131428670)
                                                if (subtitleText != null) {
                                                    return NativeAdLargeBinding(
                                                        root, view1, adContainer, titleText, iconImage, badgeImage,
                                                        actionImage, contentLayout, progressSpinner, progressBar,
                                                        overlayLayout, subtitleText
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
        }
        // Only reached when a lookup returned null; id still holds that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initListeners() {
        binding.iconImage.setOnClickListener {
            onBackPressed()
        }
        binding.contentLayout.setOnClickListener {
            onDownloadClick()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The collector runs for the activity's lifecycle scope. Because itemFlow replays one
        // value, an item emitted before this activity started is still delivered.
        lifecycleScope.launch {
            itemFlow.collect {
                pageItem = it
            }
        }

        binding.progressBar.isVisible = true

        // A null pageItem or content gives a null url, which is still passed to toGlideModel.
        val url = pageItem?.content?.imageUrl
        Glide.with(this)
            .load(url.toGlideModel())
            .listener(PreviewImageLoadListener(this))
            .centerCrop()
            .override(width, height)
            .into(binding.actionImage)
        binding.adContainer.setOnClickCallback {
            if (isTitleBarHidden()) {
                binding.contentLayout.isVisible = true
                binding.titleText.isVisible = true
            }
        }

        // Hide the loading text once the bottom ad reports a load state
        viewModel.loadStateData.observe(this) { pair ->
            if (pair == null) {
                return@observe
            }
            // Any non-null load state hides the loading text, whether the load succeeded or not.
            binding.titleText.isVisible = false
        }

    }

    private fun onDownloadClick() {
        val item = pageItem ?: return

        // Taps after the sequence has finished reopen the detail screen at once, without analytics
        // or delays.
        if (downloadDone){
            openDetail(item)
            return
        }
        val bundle = Bundle()
        bundle.putString("name", item.title)
        Analytics.logEvent("wallpaper_pre", "click", bundle)
        // During the sequence the label holds the open or done text, so repeated taps within those
        // four seconds return here and start no second coroutine.
        val text = binding.subtitleText.text
        if (getString(R.string.wallpaper_open) == text || getString(R.string.wallpaper_done) == text) {
            return
        }

        binding.progressSpinner.isVisible = true
        binding.badgeImage.isVisible = false
        // Timeline: the spinner shows for 3 s, then the badge and done text for 1 s, and the
        // detail screen opens after about 4 s in total.
        lifecycleScope.launch {

            binding.subtitleText.text = getString(R.string.wallpaper_open)
            delay(3000)
            binding.progressSpinner.isVisible = false
            binding.badgeImage.isVisible = true
            binding.subtitleText.text = getString(R.string.wallpaper_done)
            delay(1000)
            // Set before openDetail, so the next tap on this screen skips the sequence.
            downloadDone = true
            openDetail(item)
        }

    }

    private fun openDetail(item: PageItem) {
        // chance comes from remote config and defaults to 0. current is drawn from 0..100
        // inclusive (101 values). The ad path runs only when current < chance: chance 30 takes it
        // for 30 of 101 draws, and chance 0 never does.
        val chance = RemoteConfigRepository.getLong2("wallpaper_enter_detail_ad", 0)
        val current = (0..100).random(Random)

        // Premium users, an already showing gate dialog, or a losing draw go straight to the
        // detail screen with no ad. The item is emitted on the detail flow before that activity
        // starts.
        if (WallpaperAdGate.dialog?.isShowing == true || isPremium() || current >= chance) {
            lifecycleScope.launch { WallpaperDetailActivity.sharedEvents.emit(item) }
            WallpaperDetailActivity.start(this)
            return
        }
        if (WallpaperAdGate.dialog?.isShowing == true) return

        // The lottie layout is the dialog's whole content, sized to the full screen below.
        val launcherBinding = LottieScreenBinding.inflate(LayoutInflater.from(this))

        val builder = CenterDialog.Builder(this)
        builder.setView(launcherBinding.root)
        // Neither outside touches nor back can close the dialog, so it stays until one of the ad
        // callbacks dismisses it.
        builder.cancelOnTouchOutside = false
        builder.cancelable = false
        builder.style = R.style.Theme_Dialog
        builder.width = SystemUtils.screenWidth
        builder.height = SystemUtils.screenHeight
        val dialog = builder.create()
        // Stored in the shared gate so other openDetail calls see it as showing and skip the ad
        // path.
        WallpaperAdGate.dialog = dialog
        // The ad request starts only once the dialog is visible, with the animation running while
        // it loads.
        dialog.setOnShowListener {
            launcherBinding.lottieContainer.lottieView.playAnimation()
            AdManager.instance.loadSlotAd(this, "detailInterstitial", object : AdListenerAdapter() {
                // The detail screen is started and the gate cleared before the interstitial is
                // shown, so the ad appears over the detail screen.
                override fun onAdLoaded(slotId: String) {
                    launcherBinding.lottieContainer.lottieView.cancelAnimation()
                    lifecycleScope.launch { WallpaperDetailActivity.sharedEvents.emit(item) }
                    WallpaperDetailActivity.start(this@WallpaperPreviewActivity)
                    WallpaperAdGate.dialog?.dismiss()
                    WallpaperAdGate.dialog = null
                    AdManager.instance.showSlotUnit(this@WallpaperPreviewActivity, "detailInterstitial")
                    AdManager.instance.showSlotAd(this@WallpaperPreviewActivity, "detailInterstitial")
                }

                // A failed load still opens the detail screen, just without an ad.
                override fun onAdFailedToLoad(unitId: String) {
                    launcherBinding.lottieContainer.lottieView.cancelAnimation()
                    lifecycleScope.launch { WallpaperDetailActivity.sharedEvents.emit(item) }
                    WallpaperDetailActivity.start(this@WallpaperPreviewActivity)
                    WallpaperAdGate.dialog?.dismiss()
                    WallpaperAdGate.dialog = null
                }

                override fun onAdClosed(unitId: String) {
                }
            })
        }
        // The dismiss listener receives the lottie binding, so it has access to the dialog's
        // views.
        WallpaperAdGate.dialog?.setOnDismissListener(DismissListener(launcherBinding))
        WallpaperAdGate.dialog?.show()
    }

    /**
     * Back is blocked only while the open text shows, during the 3 s spinner phase. In the 1 s
     * done phase, back works and the pending openDetail still runs from the lifecycle scope if it
     * is alive.
     */
    override fun onBackPressed() {
        if (this.getString(R.string.wallpaper_open) == binding.subtitleText.text) {
            return
        }
        // The interstitial helper gets the current back-ad setting before the activity closes.
        InterStitialAdHelper.maybeShowDetailAd(InterStitialAdHelper.wallpaperBackAd.value)
        finish()
    }
    override fun canShowAds(): Boolean {
        return true
    }
    override fun isTitleBarHidden(): Boolean {
        return false
    }
    /**
     * Makes sure the native ad is requested on the first resume even if the container already has
     * children.
     */
    private var firstResume = true

    /**
     * On resume, premium users have their ad views removed and the overlay hidden. Others get a
     * new ad request on the first resume or whenever the container is empty.
     */
    override fun onResume() {
        super.onResume()
        refreshUi()
        if (isPremium()) {
            viewModel.removeAdViews(binding.adContainer)
            binding.overlayLayout.isVisible = false
        } else {
            if (firstResume || binding.adContainer.childCount == 0) {
                // An empty container means nothing is shown yet, so the loading text is shown
                // again until loadStateData reports a state.
                val needReload = binding.adContainer.childCount == 0
                if (!isPremium()) {
                    binding.overlayLayout.isVisible = true
                    if (needReload) {
                        binding.titleText.isVisible = true
                    }
                    binding.adContainer.isVisible = true
                    viewModel.loadAd("downloadNative", binding.adContainer, R.layout.ad_unified_large)
                    firstResume = false
                }
            }
        }
    }

    companion object {
        /**
         * Replay of 1 keeps the last emitted item, so a collector that starts later still receives
         * it.
         */
        val itemFlow = MutableSharedFlow<PageItem>(1)

        /**
         * Only a "source" extra travels in the intent; the item itself arrives through itemFlow.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, WallpaperPreviewActivity::class.java).apply {
                putExtra("source", "home_list")
            })
        }

    }
}
