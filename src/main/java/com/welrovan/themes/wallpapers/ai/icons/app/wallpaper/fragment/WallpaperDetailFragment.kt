/*
 * Shows one wallpaper preview with lock-aware actions. The wallpaper comes from either a wallpaper
 * page item or a theme pack's wallpaper, depending on which activity hosts the fragment.
 * onViewCreated2 picks that source and loads the image, then updateButtons chooses between a
 * set-wallpaper button and an ad or coin unlock button. Unlock buttons open a bottom-sheet dialog
 * whose actions go to handlePayment; onFragmentGemsEnough and an earned reward event both lead to
 * unlockContent, which stores the key and redraws the buttons. Setting the wallpaper goes through
 * the wallpaper view model, whose unlockFlow result either opens the success screen or shows a
 * failure toast.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import analytics.Analytics
import base.GemsBaseFragment
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.common.activity.WallpaperSetSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel.RewardViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ExpandedBottomSheetDialog
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.wallpaper.WallpaperViewModel
import app.ui.binding.AdCardItemBinding
import app.ui.binding.DualFrameBinding
import app.ui.binding.LoadingStateBinding
import app.ui.binding.ProgressPanelBinding
import app.dialog.util.isFragmentGone
import extensions.toGlideModel
import kotlinx.coroutines.launch
import repository.GemsRepository

class WallpaperDetailFragment : GemsBaseFragment<LoadingStateBinding>() {

    /**
     * Views are looked up in a fixed order, and missingId always holds the ID of the lookup in
     * progress, so the final throw names the right view.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoadingStateBinding {
        // Binds the layout by hand; the first missing view is reported by its resource name
        val view = layoutInflater.inflate(2131624218, null, false)
        var missingId = 2131427865
        run bind@{
            // Any early return@bind falls through to the final throw, which uses the current
            // missingId.
            val frameView = ViewBindings.findChildViewById<View>(view, 2131427865) ?: return@bind
            val frameLayout = frameView as FrameLayout
            // The frame's text child is required but not kept; if it is absent, this throws at
            // once instead of going through missingId.
            if (ViewBindings.findChildViewById<TextView>(frameView, 2131428672) == null) {
                throw NullPointerException(
                    "Missing required view with ID: " + frameView.resources.getResourceName(2131428672)
                )
            }
            // The same FrameLayout fills both slots of DualFrameBinding.
            val contentPanel = DualFrameBinding(frameLayout, frameLayout)
            missingId = 2131427942
            val image = ViewBindings.findChildViewById<ImageView>(view, 2131427942) ?: return@bind
            missingId = 2131428009
            val panelView = ViewBindings.findChildViewById<View>(view, 2131428009) ?: return@bind
            // Panel lookups track their own ID; a failed lookup exits the panel block, and the
            // throw after it reports panelMissingId against the panel view.
            var panelMissingId = 2131427419
            run panel@{
                // Checked for presence only and not stored in the binding.
                ViewBindings.findChildViewById<ProgressBar>(panelView, 2131427419) ?: return@panel
                panelMissingId = 2131427420
                val relativeLayout =
                    ViewBindings.findChildViewById<RelativeLayout>(panelView, 2131427420) ?: return@panel
                panelMissingId = 2131427774
                val linearLayout =
                    ViewBindings.findChildViewById<LinearLayout>(panelView, 2131427774) ?: return@panel
                panelMissingId = 2131427977
                val imageView = ViewBindings.findChildViewById<ImageView>(panelView, 2131427977) ?: return@panel
                panelMissingId = 2131428050
                val linearLayout2 =
                    ViewBindings.findChildViewById<LinearLayout>(panelView, 2131428050) ?: return@panel
                val panelRoot = panelView as LinearLayout
                panelMissingId = 2131428675
                val coinText = ViewBindings.findChildViewById<TextView>(panelView, 2131428675) ?: return@panel
                panelMissingId = 2131428698
                // Also checked for presence only.
                ViewBindings.findChildViewById<TextView>(panelView, 2131428698) ?: return@panel
                panelMissingId = 2131428721
                val buttonText = ViewBindings.findChildViewById<TextView>(panelView, 2131428721) ?: return@panel
                val innerPanel = ProgressPanelBinding(
                    panelRoot, relativeLayout, linearLayout, imageView, linearLayout2, coinText, buttonText
                )
                // Looked up on the root view, not the panel, and only after the whole panel has
                // bound.
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(
                    view,
                    R.id.progressBar
                )
                if (progressBar != null) {
                    // The only successful exit from this method.
                    return LoadingStateBinding(view as LinearLayout, contentPanel, image, innerPanel, progressBar)
                }
                // Switching back to missingId makes the outer throw report the progress bar
                // instead of a panel view.
                missingId = R.id.progressBar
                return@bind
            }
            throw NullPointerException(
                "Missing required view with ID: " + panelView.resources.getResourceName(panelMissingId)
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * onViewCreated2 sets at most one of these, by host activity type; when both are null, the
     * image URL and unlock key are null and updateButtons leaves the buttons as inflated.
     */
    var pageItem: PageItem? = null
    var themePackItem: ThemePackItem? = null
    /**
     * The current unlock dialog, kept so repeat taps are ignored while it shows and so a wallpaper
     * result can dismiss it.
     */
    var dialog: ExpandedBottomSheetDialog? = null
    /**
     * Price shown on the coin button and charged by handlePayment; refreshed by each updateButtons
     * call that finds a key.
     */
    var coinCount = 0

    /**
     * Glide decode size is 74% of screen width, so a 1080 px screen gives 799 wide by 1598 high.
     */
    val width: Int by lazy { (SystemUtils.screenWidth * 0.74f).toInt() }
    val height: Int by lazy { width * 2 }

    val detailViewModel: AutoRefreshNativeAdViewModel by viewModels()
    val wallpaperViewModel: WallpaperViewModel by viewModels()
    val rewardViewModel: RewardViewModel by viewModels()

    /**
     * Passed through the dialog to handlePayment to choose the payment path, and logged as the
     * unlock event's type.
     */
    val adType = "ad"
    val coinType = "coin"

    /**
     * Both collectors run in the view lifecycle scope, so they are cancelled when the view is
     * destroyed.
     */
    override fun initObserves() {
        binding.innerPanel.linearLayout.setOnClickListener {
            showUnlockDialog(coinType)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Results of setting the wallpaper are ignored once the host activity is gone or
            // finishing, since the success screen needs requireActivity.
            wallpaperViewModel.unlockFlow.collect { (success, msg) ->
                if (activity == null || activity?.isFinishing == true) return@collect

                // Closes any open unlock dialog before reporting the result.
                dialog?.dismiss()

                if (success) {
                    WallpaperSetSuccessActivity.start(
                        requireActivity(),
                        getImageUrl(),
                        "theme_detail"
                    )

                    Analytics.logEvent(
                        when {
                            pageItem != null -> "wallpaper_detail_set"
                            else -> "theme_detail_wallpaper_set"
                        },
                        Bundle().apply {
                            putString("type", msg)
                            putString("name", pageItem?.title ?: themePackItem?.title)
                        }
                    )

                    // Only the wallpaper-page flow finishes the preview screens here; the theme
                    // flow does not finish anything.
                    if (pageItem != null) {
                        ActivityTracker.finishWallpaperPreview()
                        activity?.finish()
                    }
                } else {
                    // Showing the toast is best effort; any exception it throws is dropped.
                    try {
                        Toast.makeText(
                            LauncherApplication.context,
                            R.string.microapps_generic_failure_title,
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (ex: Exception) {}
                }
            }
        }

        // The image and the set button both request target "both" from the view model; nothing
        // happens when there is no image URL.
        binding.image.setOnClickListener {
            getImageUrl()?.let { wallpaperViewModel.setWallpaperAndLockScreenOf(requireContext(), it, "both") }
        }

        binding.innerPanel.relativeLayout.setOnClickListener {
            showUnlockDialog(adType)
        }

        binding.innerPanel.linearLayout2.setOnClickListener {
            getImageUrl()?.let { wallpaperViewModel.setWallpaperAndLockScreenOf(requireContext(), it, "both") }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only an earned reward unlocks; false events are ignored.
            rewardViewModel.rewardEvents.collect { earned ->
                if (earned) {
                    unlockContent(adType)
                }
            }
        }

        // This panel image finishes the host activity.
        binding.innerPanel.imageView.setOnClickListener {
            activity?.finish()
        }
    }

    override fun getFragmentSource(): String {
        return "wallpaper_detail"
    }

    /**
     * Unlocks with the coin type, so the unlock event logs "coin".
     */
    override fun onFragmentGemsEnough() {
        unlockContent(coinType)
    }

    /**
     * The source item must be set before the image load and updateButtons, because both read it.
     */
    override fun onViewCreated2(savedInstanceState: Bundle?) {
        if (activity is ThemeDetailActivity) {
            themePackItem = (activity as ThemeDetailActivity).themePack
        } else if (activity is WallpaperDetailActivity) {
            pageItem = (activity as WallpaperDetailActivity).pageItem
        }

        // The progress bar is shown before loading; ImageLoadListener receives this fragment for
        // the load result.
        binding.progressBar.visibility = View.VISIBLE
        Glide.with(this)
            .load(getImageUrl().toGlideModel())
            .listener(ImageLoadListener(this))
            .centerCrop()
            .override(width, height)
            .into(binding.image)

        updateButtons()
    }

    /**
     * The page item wins over the theme pack; returns null if neither has a content image URL.
     */
    fun getImageUrl(): String? {
        return pageItem?.content?.imageUrl ?: themePackItem?.wallContent?.imageUrl
    }

    @SuppressLint("SetTextI18n")
    fun updateButtons() {
        // Without a key there is no unlocked state to check, so the buttons stay as they are.
        val key = if (pageItem != null) pageItem?.key else themePackItem?.wallContent?.key
        key ?: return

        val isLock = if (pageItem != null) pageItem?.lock?.isLock ?: false else themePackItem?.wallContent?.lock?.isLock ?: false
        // A missing or zero price falls back to Lock.DFT_COIN; for example, 0 becomes DFT_COIN
        // while 30 stays 30.
        coinCount = if (pageItem != null) {
            pageItem?.lock?.coinCount ?: Lock.DFT_COIN
        } else {
            themePackItem?.wallContent?.lock?.coinCount ?: Lock.DFT_COIN
        }.takeIf { it != 0 } ?: Lock.DFT_COIN

        // An unlock saved by markUnlocked overrides the item's lock flag.
        val isUnlocked = wallpaperViewModel.isUnlocked(key)

        // If the item is free or already unlocked, both unlock buttons and the second frame are
        // hidden and only the set button shows.
        if (!isLock || isUnlocked) {
            binding.contentPanel.frameSecond.visibility = View.GONE
            binding.innerPanel.relativeLayout.visibility = View.GONE
            binding.innerPanel.linearLayout.visibility = View.GONE
            binding.innerPanel.linearLayout2.visibility = View.VISIBLE
        } else {
            // A locked item uses the ad button when its lock is ad-based, otherwise the coin
            // button with its price.
            val isAdUnlock = if (pageItem != null) pageItem?.lock?.isAd == true else themePackItem?.wallContent?.lock?.isAd == true

            if (isAdUnlock) {
                binding.innerPanel.buttonText.text = getString(R.string.theme_ad_unlock)
                binding.innerPanel.linearLayout.visibility = View.GONE
                binding.innerPanel.relativeLayout.visibility = View.VISIBLE
            } else {
                binding.innerPanel.relativeLayout.visibility = View.GONE
                binding.innerPanel.linearLayout.visibility = View.VISIBLE

                // For a price of 30, the text reads "30 " followed by the unlock string.
                binding.innerPanel.coinText.text = "$coinCount ${getString(R.string.theme_ad_unlock)}"
            }

            // In both locked cases the second frame shows and the set button hides.
            binding.contentPanel.frameSecond.visibility = View.VISIBLE
            binding.innerPanel.linearLayout2.visibility = View.GONE
        }
    }

    /**
     * Opens at most one dialog at a time; the type passed here is carried through to
     * handlePayment.
     */
    fun showUnlockDialog(type: String) {
        if (dialog?.isShowing == true) return
        // If the fragment can no longer host a dialog, any leftover dialog is dismissed with
        // errors ignored, and nothing opens.
        if (isFragmentGone()) {
            runCatching { dialog?.dismiss() }
            return
        }

        // A fresh card is inflated for each dialog, so its listeners capture this call's type.
        val unlockBinding = AdCardItemBinding.inflate(layoutInflater)

        dialog = ExpandedBottomSheetDialog(requireContext())
        dialog?.setContentView(unlockBinding.rootLayout)

        // Makes the Material bottom-sheet container transparent behind the card.
        val frameView = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        frameView?.setBackgroundResource(android.R.color.transparent)

        // Three card views lead to the same payment, and each dismisses the dialog first.
        unlockBinding.descriptionView.setOnClickListener {
            dialog?.dismiss()
            handlePayment(type)
        }

        unlockBinding.actionView.setOnClickListener {
            dialog?.dismiss()
            handlePayment(type)
        }

        unlockBinding.subtitleView.setOnClickListener {
            dialog?.dismiss()
            handlePayment(type)
        }

        // An empty listener makes the view clickable, so taps on it do nothing.
        unlockBinding.shadowLayout.setOnClickListener {
        }

        // The show listener receives this fragment and the card binding.
        dialog?.setOnShowListener(NativeAdShowListener(this, unlockBinding))
        dialog?.show()
    }

    /**
     * The shared end of both unlock paths: it shows a confirmation toast, stores the key, redraws
     * the buttons and logs the event.
     */
    fun unlockContent(type: String) {
        try {
            Toast.makeText(
                LauncherApplication.context,
                R.string.theme_coco_use_your_article,
                Toast.LENGTH_SHORT
            ).show()
        } catch (ex: Exception) {}

        // At most one source is set, so at most one key is stored; updateButtons then finds it
        // unlocked and shows the set button.
        pageItem?.key?.let(wallpaperViewModel::markUnlocked)
        themePackItem?.wallContent?.key?.let(wallpaperViewModel::markUnlocked)

        updateButtons()

        Analytics.logEvent(
            when {
                pageItem != null -> "wallpaper_detail_unlock"
                else -> "theme_detail_wallpaper_unlock"
            },
            Bundle().apply {
                putString("name", pageItem?.title ?: themePackItem?.title)
                putString("type", type)
            }
        )
    }

    /**
     * The coin path charges the current coinCount but does not unlock here; the coin unlock
     * happens in onFragmentGemsEnough. The ad path shows a rewarded ad whose result arrives
     * through rewardEvents, and with no activity nothing happens.
     */
    fun handlePayment(type: String) {
        if (type == coinType) {
            GemsRepository.getInstance().spendGems(coinCount)
        } else {
            activity?.let {
                rewardViewModel.showRewardAd(it, null, null)
            }
        }
    }

    companion object {
    }
}
