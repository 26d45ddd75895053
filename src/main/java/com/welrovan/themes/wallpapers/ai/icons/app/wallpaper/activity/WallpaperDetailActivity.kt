/*
 * Shows one wallpaper page item at a fixed size, with a lock or apply panel, an optional native ad
 * and a bottom sheet of options. The item comes through the replaying shared flow in the
 * companion; start only passes a source extra. initView collects that flow, shapes the panel and
 * loads the image, and initObserves wires the clicks and collects the unlock and reward results.
 * Unlocking by coins or by reward ad marks the item's key in WallpaperViewModel and redraws the
 * panel. A successful result from unlockFlow opens the success screen, logs the event and closes
 * this screen.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity

import activity.ClickCallback
import activity.IconClickListener
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.ActionClickListener
import base.GemsBaseActivity
import app.clicks.ClickDispatcher
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel.RewardViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ExpandedBottomSheetDialog
import com.welrovan.themes.wallpapers.ai.icons.common.activity.WallpaperSetSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageItem
import com.welrovan.themes.wallpapers.ai.icons.common.push.PushHelper
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.InterStitialAdHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.wallpaper.WallpaperViewModel
import com.lihang.ShadowLayout
import app.ui.binding.AdCardItemBinding
import app.ui.binding.CardAdBinding
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repository.GemsRepository
import extensions.toGlideModel

class WallpaperDetailActivity : GemsBaseActivity<CardAdBinding>() {
    companion object Starter {
        // Replays the latest item so the page receives it as soon as it starts collecting.
        @JvmField
        val sharedEvents: MutableSharedFlow<PageItem> = MutableSharedFlow<PageItem>(replay = 1)
        /**
         * Only the source extra is sent, so callers must emit the item into sharedEvents for the
         * page to have anything to show.
         */
        fun start(context: Activity) {
            val intent = Intent(context, WallpaperDetailActivity::class.java)
            intent.putExtra("source", "preview")
            context.startActivity(intent)
        }
    }

    var pageItem : PageItem? = null
    var loadingDialog: ExpandedBottomSheetDialog? = null
    var coinCount = 0
    var shadowLayout: ShadowLayout? = null
    /**
     * The image is requested at 74% of screen width and twice that height; a 1080 px screen gives
     * 799 by 1598.
     */
    val width by lazy { (SystemUtils.screenWidth * 0.74f).toInt() }
    val height by lazy { width * 2 }
    val wallpaperViewModel: WallpaperViewModel by viewModels()
    val adViewModel: AutoRefreshNativeAdViewModel by viewModels()
    /**
     * This instance is stored under its own key, so it is separate from adViewModel's
     * default-keyed instance.
     */
    val nativeAdViewModel: AutoRefreshNativeAdViewModel by lazy {
        ViewModelProvider(this)["nativeAdViewModel", AutoRefreshNativeAdViewModel::class.java]
    }
    /**
     * Cleared after the first ad load in onResume, so later resumes keep the loaded ad unless the
     * container has been emptied.
     */
    var needsAdLoad: Boolean = true
    val rewardViewModel: RewardViewModel by viewModels()
    val adType = "ad"
    val coinType = "coin"
    @JvmField var source = "preview"

    override fun inflateBinding(): CardAdBinding {
        return CardAdBinding.inflate(layoutInflater)
    }

    override fun initObserves() {
        super.initObserves()
        binding.actionPanel.linearSecond.setOnClickListener(ButtonClickListener(this, 0))

        binding.actionCard.contentFrame.setOnClickListener(ClickDispatcher(this, 7))
        lifecycleScope.launch {
            // Each result is a pair: whether the set succeeded, and the type string that is
            // logged.
            wallpaperViewModel.unlockFlow.collect {
                // The options sheet and its overlay are hidden on both outcomes, so after a
                // failure the user can open the sheet again.
                loadingDialog?.dismiss()
                shadowLayout?.visibility = View.GONE
                val success = it.first
                if (success) {
                    // The success screen opens only when the item has an image URL, but logging
                    // and finishing still happen without one.
                    pageItem?.content?.imageUrl?.let { it1->
                        WallpaperSetSuccessActivity.start(this@WallpaperDetailActivity, it1, "wallpaper_detail")
                    }
                    val bundle = Bundle().apply {
                        putString("type", it.second)
                        putString("name", pageItem?.title)
                    }
                    Analytics.logEvent("wallpaper_detail", "set", bundle)
                    // The preview is closed through the tracker as well as by this finish.
                    ActivityTracker.finishWallpaperPreview()
                    this@WallpaperDetailActivity.finish()
                } else {
                    // Toast failures are swallowed, so a failed set only loses the message.
                    try {
                        Toast.makeText(LauncherApplication.context(), 2132017600, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        binding.imageView.setOnClickListener {
            pageItem?.let { item->
                showOptionsDialog(item)
            }
        }
        binding.actionPanel.linearThird.setOnClickListener(IconClickListener(this, 7))
        binding.actionPanel.layoutFirst.setOnClickListener(ButtonClickListener(this, 1))
        lifecycleScope.launch {
            // Only a true reward unlocks, with the ad type; false is ignored.
            rewardViewModel.rewardEvents.collect {
                if (it){
                    unlockWallpaper(adType)
                }
            }
        }
    }

    override fun isAdEnabled() = true

    override fun initView(bundle: Bundle?) {
        lifecycleScope.launch {
            // The lines below read pageItem right after this launch, so they only see an item the
            // collector has already received; a later emission updates pageItem but does not rerun
            // them.
            sharedEvents.collect {
                pageItem = it
            }
        }
        // A missing extra falls back to "preview", which decides the back-press ad.
        source = intent.getStringExtra("source") ?: "preview"
        binding.actionCard.contentImage.visibility = View.GONE
        // Returns early without changing the panel when there is no item or key.
        refreshLockState()
        binding.progressBar.visibility = View.VISIBLE
        Glide.with(this)
            .load(pageItem?.content?.imageUrl.toGlideModel())
            .listener(DetailImageLoadListener(this))
            .centerCrop()
            .override(width, height)
            .into(binding.imageView)
        // Non-premium users get the ad area with its title shown; premium users get it collapsed.
        updateAdContainer(!isPremium(), true)
        binding.adContainer.setOnClickCallback(ClickCallback(this, 15))
        adViewModel.loadStateData.observe(this) {
            // Any non-null load state hides the title text, whatever its value.
            if (it == null) return@observe
            binding.titleText.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // The two sources use different interstitial settings; the screen finishes in both cases.
        if (source == "preview") {
            InterStitialAdHelper.maybeShowDetailAd(InterStitialAdHelper.wallpaperBackAdNew.value)
        } else {
            InterStitialAdHelper.maybeShowDetailAd(InterStitialAdHelper.wallpaperBackAd.value)
        }
        finish()
    }

    override fun getSource() = "wallpaper_detail"

    override fun onDestroy() {
        // Push fields are reset only when a push was pending, so an open from a push is not
        // replayed.
        if (PushHelper.pushPending) {
            PushHelper.pushId = ""
            PushHelper.pushType = ""
            PushHelper.pushTarget = ""
            PushHelper.pendingIndex = -1
            PushHelper.pushPending = false
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Premium users get the ad views removed and the area collapsed on every resume.
        if (isPremium()){
            adViewModel.removeAdViews(binding.adContainer)
            updateAdContainer(false, true)
            return
        }
        // Skips reloading when an ad was loaded before and the container still holds views; an
        // emptied container loads again.
        if (!needsAdLoad&& binding.adContainer.childCount!=0) return
        // Passed as applyMargin, so the title text is shown only while no ad view is in place.
        val emptyLayout = binding.adContainer.childCount == 0
        if (!isPremium()) {
            updateAdContainer(true, emptyLayout)
            adViewModel.loadAd("detailNative", binding.adContainer, 2131623991, "DOWNLOAD")
            // Set only after loadAd is requested, so the early return above applies from the next
            // resume.
            needsAdLoad = false
            return
        }
    }

    fun refreshLockState() {
        val key = pageItem?.key ?: return
        val needAd = pageItem?.lock?.isLock ?: false
        // A missing lock or a count of 0 both fall back to Lock.DFT_COIN; a count of 30 stays 30.
        coinCount = (pageItem?.lock?.coinCount?:Lock.DFT_COIN).takeIf { it!=0 }?: Lock.DFT_COIN
        val unlocked = wallpaperViewModel.isUnlocked(key)
        // Locked and not yet unlocked: an ad lock shows the ad button, and any other lock shows
        // the coin button with coinCount. Either way the apply button is hidden.
        if (needAd && !unlocked) {
            val hitAd = pageItem?.lock?.isAd ==true
            if (hitAd) {
                binding.actionPanel.linearSecond.visibility = View.GONE
                binding.actionPanel.layoutFirst.visibility = View.VISIBLE
            } else {
                binding.actionPanel.layoutFirst.visibility = View.GONE
                binding.actionPanel.linearSecond.visibility = View.VISIBLE
                binding.actionPanel.textOne.text = coinCount.toString()
            }
            binding.actionPanel.linearThird.visibility = View.GONE
        } else {
            // Free or already unlocked items show only the apply button.
            binding.actionPanel.textTwo.text = getString(2132017886)
            binding.actionPanel.linearSecond.visibility = View.GONE
            binding.actionPanel.layoutFirst.visibility = View.GONE
            binding.actionPanel.linearThird.visibility = View.VISIBLE
        }
    }

    /**
     * Showing gives the card 12 dp margins on the left, right and bottom with ratio 2.8; hiding
     * sets zero margins and ratio 0. The margin parameters are changed in place.
     */
    fun updateAdContainer(show: Boolean, applyMargin: Boolean) {
        val params = binding.cardView.layoutParams
        if (show) {
            val margin = SystemUtils.dpToPx(12).toInt()
            if (params is ViewGroup.MarginLayoutParams) {
                params.setMargins(margin, 0, margin, margin)
            }
            // applyMargin only decides whether titleText is shown; the margins are set either way.
            if(applyMargin){
                binding.titleText.visibility = View.VISIBLE
            }
            binding.cardView.ratio = 2.8f
            binding.adContainer.visibility = View.VISIBLE
        } else {
            if (params is ViewGroup.MarginLayoutParams) {
                params.setMargins(0, 0, 0, 0)
            }
            binding.titleText.visibility = View.GONE
            binding.cardView.ratio = 0f
            binding.adContainer.visibility = View.GONE
        }
    }

    fun showOptionsDialog(item: PageItem) {
        // A sheet that is already showing blocks a second one, and an item without an image URL
        // opens none.
        if (loadingDialog?.isShowing ==true) return
        val url = item.content?.imageUrl ?: return
        val b = AdCardItemBinding.inflate(layoutInflater)
        loadingDialog = ExpandedBottomSheetDialog(this)
        loadingDialog?.setContentView(b.rootLayout)
        // Clears the sheet container's background so the inflated layout's own shape shows.
        loadingDialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        // Kept in a field so the unlockFlow collector can hide it when the result arrives.
        shadowLayout = b.shadowLayout
        b.descriptionView.setOnClickListener(ActionClickListener(this, url, 1))
        b.actionView.setOnClickListener(TriggerClickListener(this, url, 0))
        b.subtitleView.setOnClickListener(DownloadClickListener(this, url))
        // Consumes clicks on the overlay.
        shadowLayout?.setOnClickListener { }
        loadingDialog?.setOnShowListener(AdShowListener(this, b))
        loadingDialog?.show()
    }

    /**
     * Marks the key unlocked, then redraws the panel so it switches to the apply button, and logs
     * the unlock with its type.
     */
    fun unlockWallpaper(type:String){
        try {
            Toast.makeText(LauncherApplication.context(), 2132017417, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
        // Without a key nothing is marked, and refreshLockState also returns early.
        pageItem?.key?.let { key->wallpaperViewModel.markUnlocked(key) }
        refreshLockState()
        val bundle = Bundle().apply {
            putString("name", pageItem?.title)
            putString("type", type)
        }
        Analytics.logEvent("wallpaper_detail", "unlock", bundle)
    }

    /**
     * Coin unlocks arrive here, always logged with the coin type.
     */
    override fun onGemsEnough() {
       unlockWallpaper(coinType)
    }

    /**
     * The coin type spends coinCount gems. Any other type shows a reward ad, with the panel's
     * progress and text views passed in, and the unlock then follows from rewardEvents.
     */
    fun unlockByType(type:String){
       if (type==coinType){
           GemsRepository.getInstance().spendGems(coinCount)
       } else{
           rewardViewModel.showRewardAd(this, binding.actionPanel.progressFirst, binding.actionPanel.textFour)
       }
    }

}
