/*
 * Shows a sized preview of a theme pack image and, when the user taps to download, runs a timed
 * progress display before opening the theme detail screen, sometimes behind an interstitial ad.
 * The pack does not come through the intent: a caller emits it on the companion's replaying shared
 * flow, and initView collects it into themePack, which downloadClick and startDetailActivity then
 * read. The detail screen gets the item the same way, by an emit on ThemeDetailActivity.eventFlow
 * right before it is started. On each resume a bottom native ad is hidden for premium users and
 * otherwise loaded when needed.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.activity

import app.ads.event.AdListenerAdapter
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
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
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.DismissListener
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.WallpaperAdGate
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.InterStitialAdHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import app.ui.binding.LottieScreenBinding
import app.ui.binding.NativeAdBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import extensions.toGlideModel

class ThemePreviewActivity : BaseActivity<NativeAdBinding>() {

    companion object starter {
        // Replays the latest item so a freshly opened preview receives it
        val packFlow = MutableSharedFlow<ThemePackItem>(replay = 1)

        /**
         * Only a source extra is put in the intent, so the item must already have been emitted on
         * packFlow for the preview to have anything to show or open.
         */
        fun start(context: Activity) {
            val intent = Intent(context, ThemePreviewActivity::class.java)
            intent.putExtra("source", "home_list")
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until packFlow delivers an item; downloadClick returns without doing anything
     * while it is null.
     */
    private var themePack: ThemePackItem? = null
    /**
     * Set to true only when the timed download sequence in downloadClick finishes, so any later
     * tap opens the detail path at once.
     */
    private var adShown = false

    private val viewModel: AutoRefreshNativeAdViewModel by viewModels()

    /**
     * Glide override size at 74% of screen width, truncated, with height twice that: a 1080 px
     * wide screen gives 799 by 1598.
     */
    private val widthPx by lazy { (SystemUtils.screenWidth * 0.74f).toInt() }
    private val heightPx by lazy { widthPx * 2 }

    // Load the bottom native ad again on the next resume
    private var nativeAdPending = true

    /**
     * Inflates the layout by hand and looks up each child in a fixed order, updating id just
     * before each lookup so that the first missing view exits the run block and is the one named
     * in the exception.
     */
    override fun createBinding(): NativeAdBinding {
        val view = layoutInflater.inflate(2131623977, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = 2131427414
        run {
            val adBackground = ViewBindings.findChildViewById<View>(view, 2131427414) ?: return@run
            id = 2131427416
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(view, 2131427416) ?: return@run
            id = 2131427418
            val adLoadingText = ViewBindings.findChildViewById<TextView>(view, 2131427418) ?: return@run
            // The root is the inflated view itself, so it needs no lookup and does not change id.
            val root = view as ConstraintLayout
            id = 2131427949
            val containerIv = ViewBindings.findChildViewById<ImageView>(view, 2131427949) ?: return@run
            id = 2131427964
            val downloadIcon = ViewBindings.findChildViewById<ImageView>(view, 2131427964) ?: return@run
            id = 2131427977
            val imageViewOfThemeDraw =
                ViewBindings.findChildViewById<AppCompatImageView>(view, 2131427977) ?: return@run
            id = 2131428039
            val downloadLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428039) ?: return@run
            id = 2131428378
            val progressCircle = ViewBindings.findChildViewById<ProgressBar>(view, 2131428378) ?: return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(
                view,
                R.id.progressBar
            ) ?: return@run
            id = 2131428417
            val adLabelLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131428417) ?: return@run
            id = 2131428670
            val textView3 = ViewBindings.findChildViewById<TextView>(view, 2131428670) ?: return@run
            return NativeAdBinding(
                root, adBackground, adContainer, adLoadingText, containerIv, downloadIcon,
                imageViewOfThemeDraw, downloadLayout, progressCircle, progressBar, adLabelLayout, textView3
            )
        }
        // Reached only when a lookup returned null; the numeric id is turned into its resource
        // name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun isAdEnabled(): Boolean {
        return true
    }

    /**
     * The first target closes the screen; the other two both start the same download flow.
     */
    override fun setListeners() {

        binding.apply {
            iconImage.setOnClickListener {
                finish()
            }

            actionImage.setOnClickListener {
                downloadClick()
            }

            contentLayout.setOnClickListener {
                downloadClick()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // lifecycleScope cancels this collector when the activity is destroyed; until then each
        // new emit replaces themePack.
        lifecycleScope.launch {
            packFlow.collect {
                themePack = it
            }
        }

        // The progress bar stays visible until Glide reports either outcome; both callbacks return
        // false, so Glide still goes on with its normal handling of the result.
        binding.progressBar.visibility = View.VISIBLE
        Glide.with(this).load(themePack?.content?.imageUrl.toGlideModel())
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressBar.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressBar.visibility = View.GONE
                    return false
                }
            })
            .override(widthPx, heightPx).into(binding.actionImage)

        // A tap on the ad counts as a download tap; clearing the flag means the next resume
        // reloads only if the ad container is empty.
        binding.adView.setOnClickCallback {
            nativeAdPending = false
            downloadClick()
        }

        // Null states are ignored; the first non-null state hides the title text that onResume
        // shows while the container is empty.
        viewModel.loadStateData.observe(this) {
            it ?: return@observe
            binding.titleText.visibility = View.GONE
        }
    }

    fun downloadClick() {
        val item = themePack ?: return
        if (adShown) {
            startDetailActivity(item)
        } else {
            val bundle = Bundle()
            bundle.putString("name", item.title)
            Analytics.logEvent("theme_pre", "click", bundle)
            // The subtitle text works as the state: while it shows either staged string, the
            // sequence is running or done, so repeat taps return here instead of launching a
            // second coroutine.
            val currentText = binding.subtitleText.text
            if (getString(R.string.reward_download) == currentText || getString(R.string.theme_browse_download) == currentText) {
                return
            }
            binding.progressSpinner.visibility = View.VISIBLE
            binding.badgeImage.visibility = View.GONE
            // Timeline: 3 s with spinner and the reward text, then the badge and browse text for 1
            // s, so the detail path opens about 4 s after the tap.
            lifecycleScope.launch {
                binding.subtitleText.text = getString(R.string.reward_download)
                delay(3000)
                binding.progressSpinner.visibility = View.GONE
                binding.badgeImage.visibility = View.VISIBLE
                binding.subtitleText.text = getString(R.string.theme_browse_download)
                delay(1000)
                // Set before opening the detail path so that taps after returning to this screen
                // skip the whole sequence.
                adShown = true
                startDetailActivity(item)
            }
        }
    }

    private fun startDetailActivity(item: ThemePackItem) {
        //进入详情页插屏
        val keys = RemoteConfigRepository.getLong2("theme_enter_detail_ad", 0)
        val i = (0..100).random()
        if (!isPremium() && i < keys) {
            // WallpaperAdGate.dialog is shared, so while one gate dialog is showing this call does
            // nothing further and the item is not emitted.
            if (WallpaperAdGate.dialog?.isShowing != true){
                val dialogBind = LottieScreenBinding.inflate(LayoutInflater.from(this))
                val builder = CenterDialog.Builder(this)
                builder.setView(dialogBind.root)
                // The dialog is full screen and cannot be cancelled by the user; in this code it
                // is dismissed from the ad callbacks below.
                builder.cancelOnTouchOutside = false
                builder.cancelable = false
                builder.style = R.style.centerDialog
                builder.width = SystemUtils.screenWidth
                builder.height = SystemUtils.screenHeight
                WallpaperAdGate.dialog = builder.create().apply {
                    // The ad request starts only once the dialog is on screen, with the Lottie
                    // animation running while it loads.
                    setOnShowListener {
                        dialogBind.lottieContainer.lottieView.playAnimation()
                        AdManager.loadSlotAd(
                            this@ThemePreviewActivity,
                            "detailInterstitial",
                            object : AdListenerAdapter() {
                                // A failed load still takes the user on: the item is handed over,
                                // the detail screen started, and the shared dialog dismissed and
                                // cleared so a later call can create a new one.
                                override fun onAdFailedToLoad(unitId: String) {
                                    dialogBind.lottieContainer.lottieView.cancelAnimation()
                                    this@ThemePreviewActivity.lifecycleScope.launch {
                                        ThemeDetailActivity.eventFlow.emit(item)
                                    }
                                    ThemeDetailActivity.start(this@ThemePreviewActivity)
                                    WallpaperAdGate.dialog?.dismiss()
                                    WallpaperAdGate.dialog = null
                                }

                                // Same handoff and cleanup as on failure; the slot ad is shown
                                // only after the detail screen has been started.
                                override fun onAdLoaded(slotId: String) {
                                    dialogBind.lottieContainer.lottieView.cancelAnimation()
                                    this@ThemePreviewActivity.lifecycleScope.launch {
                                        ThemeDetailActivity.eventFlow.emit(item)
                                    }
                                    ThemeDetailActivity.start(this@ThemePreviewActivity)
                                    WallpaperAdGate.dialog?.dismiss()
                                    WallpaperAdGate.dialog = null
                                    AdManager.let {
                                        it.showSlotUnit(
                                            this@ThemePreviewActivity,
                                            "detailInterstitial"
                                        )
                                        it.showSlotAd(
                                            this@ThemePreviewActivity,
                                            "detailInterstitial"
                                        )
                                    }
                                }

                                override fun onAdClosed(unitId: String) {}
                            })
                    }
                }
                WallpaperAdGate.dialog?.setOnDismissListener(DismissListener(dialogBind))
                WallpaperAdGate.dialog?.show()
            }
        } else {
            // The path without the dialog uses the same emit-then-start handoff.
            lifecycleScope.launch {
                ThemeDetailActivity.eventFlow.emit(item)
            }
            ThemeDetailActivity.start(this@ThemePreviewActivity)
        }
    }

    override fun onBackPressed() {
        // Back is ignored during the first 3 s stage of the download sequence; at other times the
        // theme back ad value goes to the interstitial helper before the screen finishes.
        if (getString(R.string.reward_download) == binding.subtitleText.text) {
            return
        }
        InterStitialAdHelper.maybeShowDetailAd(InterStitialAdHelper.themeBackAd.value)
        finish()
    }

    override fun onResume() {
        super.onResume()
        refreshUi()

        // Premium users get the ad views removed and the overlay hidden on every resume, even if
        // an ad was loaded earlier.
        if (isPremium()) {
            viewModel.removeAdViews(binding.adView)
            binding.overlayLayout.visibility = View.GONE
        } else if (nativeAdPending || binding.adView.childCount == 0) {
            // autoLoad is true only when no ad view is attached yet; only then is the title text
            // shown, until loadStateData hides it.
            val autoLoad = binding.adView.childCount == 0
            if (!isPremium()) {
                binding.overlayLayout.visibility = View.VISIBLE
                if (autoLoad) binding.titleText.visibility = View.VISIBLE
                binding.adView.visibility = View.VISIBLE
                viewModel.loadAd(
                    "downloadNative",
                    binding.adView,
                    R.layout.layout_native_page
                )
                // Cleared after the request so that returning to this screen does not reload the
                // ad while the container still holds one.
                nativeAdPending = false
            }
        }
    }
}
