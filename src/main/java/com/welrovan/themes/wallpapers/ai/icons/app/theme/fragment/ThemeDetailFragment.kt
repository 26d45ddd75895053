/*
 * Shows one theme pack's preview and lets the user unlock it and then apply it. setupViews takes
 * the pack from the host ThemeDetailActivity and loads the preview with Glide. refreshLockState
 * then picks which of three buttons to show: layoutFirst for the ad unlock, linearSecond for the
 * coin unlock, and linearThird for apply. Coin and reward-ad unlocks both end in unlockTheme,
 * which writes an unlock flag to Store and redraws the buttons. Applying runs through
 * checkPermission (network, widget binding, exact alarm, location), then loadTheme, a widget
 * refresh and a wallpaper set. The unlockFlow result opens the success screen and clears the
 * loading state.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.dialog.util.ConfirmDialogCallback
import app.dialog.util.isExactAlarmAllowed
import app.dialog.util.isFragmentGone
import app.ui.binding.FragmentThemeDetailBinding
import app.ui.binding.FrameCardBinding
import base.GemsBaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ForwardingObserver
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel.ThemeSetViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.ab.detailUnlockShow
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel.RewardViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.ExpandedBottomSheetDialog
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PermissionRationaleDialogFragment
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.wallpaper.WallpaperViewModel
import com.welrovan.themes.wallpapers.ai.icons.manager.GetCurrentLocationCallback
import com.welrovan.themes.wallpapers.ai.icons.manager.NeverCancelledToken
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherLocationFallbackListener
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateHelper
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.GemsRepository
import extensions.toGlideModel

/**
 * The host activity forwards activity results and permission results to activityResult and
 * requestPermissionsResult, and both of these re-enter checkPermission.
 */
class ThemeDetailFragment : GemsBaseFragment<FragmentThemeDetailBinding>() {

    private val themeSetViewModel: ThemeSetViewModel by viewModels()
    private val wallpaperViewModel: WallpaperViewModel by viewModels()
    private val rewardViewModel: RewardViewModel by viewModels()

    /**
     * Stays null unless the host is a ThemeDetailActivity, and every flow below returns early when
     * it is null.
     */
    var themeItem: ThemePackItem? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentThemeDetailBinding = FragmentThemeDetailBinding.inflate(inflater, container, false)

    /**
     * Lock state is refreshed before the image request starts, so the buttons are correct even
     * while the preview is still loading.
     */
    override fun setupViews(instanceState: Bundle?) {
        (activity as? ThemeDetailActivity)?.let {
            themeItem = it.themePack
        }
        refreshLockState()
        binding.apply {
            progressBar.visibility = View.VISIBLE
            val imageModel = themeItem?.content?.imageUrl.toGlideModel()

            Glide.with(this@ThemeDetailFragment)
                .load(imageModel)
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves Glide's normal failure handling in place, and the
                    // progress bar is not touched on this path.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    // Hides the spinner once a drawable arrives, and returns false so Glide still
                    // puts it into previewImage.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }

                })
                .clone()
                .override(widthPx, heightPx)
                .into(previewImage)
        }

    }

    /**
     * Preview size is 74% of the screen width with a 1:2 aspect ratio; for example, a 1080 px wide
     * screen gives 799 x 1598.
     */
    private val widthPx by lazy { (SystemUtils.screenWidth * 0.74f).toInt() }
    private val heightPx by lazy { widthPx * 2 }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails: network, pack
     * present, not already loading, widget bound, exact alarms allowed, location for weather
     * widgets. Only then does it load the theme.
     */
    internal fun checkPermission() {
        if (isFragmentGone()) return
        // Network state is read through the currently tracked activity; if there is none, the
        // device is treated as offline.
        val context = ActivityTracker.getCurrentActivity()
        val isNetworkAvailable = if (context != null) {
            var networkInfo: NetworkInfo? = null
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Any exception from the connectivity service leaves networkInfo null, which
                // counts as no network.
                networkInfo = manager.activeNetworkInfo
            } catch (_: Exception) {
            }
            networkInfo != null && networkInfo.isConnected
        } else {
            false
        }
        if (!isNetworkAvailable) {
            try {
                Toast.makeText(LauncherApplication.context, R.string.no_network, Toast.LENGTH_SHORT).show()
            } catch (_: Exception) {
            }
            return
        }
        val pack = themeItem ?: return
        // Guard against double-tap
        if (binding.statusBinding.progressSecond.isVisible) return
        setLoading(true)
        val activity = activity ?: return

        // A false result stops here with loading cleared; activityResult later passes
        // checkPermission to onBindResult as its continuation.
        if (!themeSetViewModel.bindWidget(activity)) {
            setLoading(false); return
        }

        // Exact alarms must be allowed; otherwise open the system setting
        if (!isExactAlarmAllowed()) {
            try {
                val uri = Uri.parse("package:${LauncherApplication.context.packageName}")
                startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri))
            } catch (_: Exception) {}
            setLoading(false); return
        }

        // Only widgets that both need location and are theme widgets are checked. One such widget
        // with location services off is enough to show the rationale dialog and abort.
        var needsLocationWidget = false
        val widgetConfigs = pack.widgetContent?.widgetConfigs
        if (widgetConfigs != null) {
            for (info in widgetConfigs) {
                if (info.needLocationPermission && info.isThemeWidget()) {
                    // Missing permission aborts; requestPermissionsResult hands checkPermission
                    // back to the view model as its continuation.
                    if (!themeSetViewModel.checkLocationPermission(activity)) { setLoading(false); return }
                    if (WeatherHelper.isLocationEnabled(activity)) {
                        needsLocationWidget = true
                        continue
                    }
                    val message = getString(R.string.open_location_services)
                    val positiveText = getString(R.string.open)
                    // One lambda opens the system location settings and the other clears loading;
                    // the user taps apply again after changing the setting.
                    val callback = ConfirmDialogCallback(
                        { SystemUtils.openLocationSettings(activity) },
                        { setLoading(false) }
                    )
                    val rationaleDialog = PermissionRationaleDialogFragment()
                    rationaleDialog.arguments = Bundle().apply {
                        putString("message", message)
                        putString("positive_text", positiveText)
                    }
                    rationaleDialog.callback = callback
                    rationaleDialog.showSafely(childFragmentManager, "permission_rationale")
                    // Loading is cleared as soon as the dialog is shown, so the apply button works
                    // again while the dialog is open.
                    setLoading(false); return
                }
            }
        }
        if (needsLocationWidget) {
            // The weather value only gates the install: null shows the failed_to_obtain toast and
            // stops, and any non-null value proceeds to loadTheme with the captured pack.
            val onWeather: (WeatherBean?) -> Unit = { weatherData ->
                weatherData?.let {
                    val p = pack
                    themeSetViewModel.loadTheme(p) { failed ->
                        if (failed) {
                            setLoading(false)
                            try {
                                Toast.makeText(LauncherApplication.context, R.string.no_network, Toast.LENGTH_SHORT).show()
                            } catch (_: Exception) {
                            }
                            return@loadTheme
                        }
                        Analytics.logEvent("theme_detail", "install", Bundle().apply { putString("name", p.title) })
                        // Waits one second, then refreshes every widget and sets the pack
                        // wallpaper on both screens. The wallpaper step is skipped if the fragment
                        // has lost its activity by then.
                        lifecycleScope.launch {
                            delay(1000)
                            WidgetUpdateHelper.updateAllWidgets(null)
                            this@ThemeDetailFragment.activity?.let { a ->
                                p.wallContent?.imageUrl?.let { wallpaperViewModel.setWallpaperAndLockScreenOf(a, it, "both") }
                            }
                        }
                    }
                } ?: run {
                    try {
                        Toast.makeText(LauncherApplication.context, R.string.failed_to_obtain, Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {
                    }
                    setLoading(false)
                }
            }
            try {
                // Cached weather is used while it is still fresh. Otherwise a low-power
                // current-location request is made, and both its success and failure listeners end
                // in onWeather.
                if (!WeatherHelper.needsUpdate(false)) {
                    onWeather(WeatherHelper.getCurrentWeather())
                } else {
                    val fusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(LauncherApplication.context)
                    fusedLocationProviderClient.getCurrentLocation(Priority.PRIORITY_LOW_POWER, NeverCancelledToken())
                        .addOnSuccessListener(GetCurrentLocationCallback(onWeather)::invoke)
                        .addOnFailureListener(WeatherLocationFallbackListener(onWeather))
                }
            } catch (_: Exception) {
                // If starting the location request throws, the cached weather is used instead; if
                // that is null, it leads to the failure toast.
                onWeather(WeatherHelper.getCurrentWeather())
            }
        } else {
            // Same install sequence as the weather path, without waiting for weather data.
            themeSetViewModel.loadTheme(pack) { failed ->
                if (failed) {
                    setLoading(false)
                    try {
                        Toast.makeText(LauncherApplication.context, R.string.no_network, Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {
                    }
                    return@loadTheme
                }
                Analytics.logEvent("theme_detail", "install", Bundle().apply { putString("name", pack.title) })
                lifecycleScope.launch {
                    delay(1000)
                    WidgetUpdateHelper.updateAllWidgets(null)
                    this@ThemeDetailFragment.activity?.let { a ->
                        pack.wallContent?.imageUrl?.let { wallpaperViewModel.setWallpaperAndLockScreenOf(a, it, "both") }
                    }
                }
            }
        }
    }

    /**
     * Set by refreshLockState and used both for the coin spend and for the unlock labels.
     */
    var coinCount = 0
    /**
     * Unlocks with the coin type.
     */
    override fun onFragmentGemsEnough() {
        unlockTheme(coinType)
    }

    /**
     * Tapping linearSecond skips unlocking for premium users and applies directly. layoutFirst
     * goes to a reward ad only when isAdUnlockEnabled, and otherwise falls back to the coin
     * dialog.
     */
    override fun initObserves() {
        binding.let { viewBinding ->
            viewBinding.statusBinding.linearSecond.setOnClickListener {
                if (isPremium()) {
                    checkPermission()
                } else {
                    showUnlockDialog()
                }
            }
            viewBinding.statusBinding.linearThird.setOnClickListener {
                checkPermission()
            }
            viewBinding.previewImage.setOnClickListener {

            }
            viewBinding.statusBinding.layoutFirst.setOnClickListener {
                if (isAdUnlockEnabled()) {
                    unlockByType(adType)
                } else {
                    showUnlockDialog()
                }
            }
        }

        // Collected on the view lifecycle, so events stop when the view is destroyed. Only true
        // emissions unlock the theme.
        viewLifecycleOwner.lifecycleScope.launch {
            rewardViewModel.rewardEvents.collect {
                if (it) {
                    unlockTheme(adType)
                }
            }
        }

        // A successful first value opens the success screen with the preview image URL. Loading is
        // cleared in every case, which ends the spinner that checkPermission started.
        viewLifecycleOwner.lifecycleScope.launch {
            wallpaperViewModel.unlockFlow.collect {result->
                if (result.first){
                    themeItem?.content?.imageUrl?.let {
                        InstallLauncherSuccessActivity.starter.start(requireActivity(), it, "launcher")
                    }
                }
                setLoading(false)
            }
        }

    }

    /**
     * Skipped once the fragment is leaving, so binding is not touched after detach. The
     * progressSecond visibility set here is also the double-tap guard in checkPermission.
     */
    private fun setLoading(loading: Boolean) {
        if (!isAdded || isDetached || isRemoving) return
        binding.statusBinding.apply {
            if (loading) {
                progressSecond.visibility = View.VISIBLE
                textTwo.text = getString(R.string.load_apply)
            } else {
                progressSecond.visibility = View.GONE
                textTwo.text = getString(R.string.apply)
            }
        }
    }

    /**
     * The stored flag is the same key that refreshLockState reads: unlockKeyPrefix followed by the
     * pack key. Writing it permanently switches the pack to the apply button.
     */
    private fun unlockTheme(type: String?) {
        try {
            Toast.makeText(LauncherApplication.context, R.string.unlock_successfully, Toast.LENGTH_SHORT).show()
        } catch (_: Exception) {
        }
        // A pack without a key gets no flag, but the toast, refresh and analytics still run.
        themeItem?.key?.let {
            Store.putBoolean(themeSetViewModel.unlockKeyPrefix + it, true)
        }
        refreshLockState()
        Analytics.logEvent(
            "theme_detail",
            "unlock",
            Bundle().apply {
                putString("name", themeItem?.title)
                putString("type", type)
            })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshLockState() {
        val pack = themeItem ?: return
        // Returns before touching any views when the pack or its key is missing.
        val id = pack.key ?: return

        val isLock = pack.lock?.isLock == true
        // A missing lock or a zero count both fall back to the default. For example, null gives
        // DFT_COIN, 0 gives DFT_COIN, and 30 stays 30.
        coinCount = pack.lock?.coinCount ?: Lock.DFT_COIN
        if (coinCount == 0) coinCount = Lock.DFT_COIN

        val viewBinding = binding
        // Locked packs show unlock buttons only until the Store flag for their key is true; after
        // that they fall through to the apply branch.
        if (isLock && !Store.getBoolean(themeSetViewModel.unlockKeyPrefix + id, false)) {
            val showAd = pack.lock?.isAd == true

            // Ad-locked packs show only the ad unlock layout and hide the coin row.
            if (showAd) {
                viewBinding.statusBinding.textFour.text = getString(R.string.unlock)
                viewBinding.statusBinding.linearSecond.isVisible = false
                viewBinding.statusBinding.layoutFirst.isVisible = true
            } else {
                viewBinding.statusBinding.layoutFirst.isVisible = false
                viewBinding.statusBinding.linearSecond.isVisible = true
                viewBinding.statusBinding.textOne.text = "$coinCount ${getString(R.string.unlock)}"
                viewBinding.statusBinding.textThree.text = getString(R.string.unlock)
                // When ad unlock is enabled, the coin row shows the plain unlock label. Otherwise
                // it shows the coin count, for example "30 Unlock".
                if (isAdUnlockEnabled()) {
                    viewBinding.statusBinding.textThree.visibility = View.VISIBLE
                    viewBinding.statusBinding.textOne.visibility = View.GONE
                } else {
                    viewBinding.statusBinding.textThree.visibility = View.GONE
                    viewBinding.statusBinding.textOne.visibility = View.VISIBLE
                }
            }
            viewBinding.statusBinding.linearThird.isVisible = false
        } else {
            viewBinding.statusBinding.linearSecond.isVisible = false
            viewBinding.statusBinding.layoutFirst.isVisible = false
            viewBinding.statusBinding.linearThird.isVisible = true
        }
    }

    internal fun isAdUnlockEnabled(): Boolean = !isPremium() && detailUnlockShow

    /**
     * Re-reads the Store flag and isAdUnlockEnabled on every resume, so changes made while away
     * are reflected.
     */
    override fun onResume() {
        super.onResume()
        refreshLockState()
    }

    /**
     * Kept so a second call can see that the dialog is already showing, and so the dialog can be
     * dismissed when the fragment is gone.
     */
    internal var unlockDialog: ExpandedBottomSheetDialog? = null

    @SuppressLint("SetTextI18n")
    internal fun showUnlockDialog() {
        // If the fragment is gone, any open dialog is dismissed and no new one is built.
        if (isFragmentGone()) {
            runCatching { unlockDialog?.dismiss() }
            return
        }
        if (unlockDialog?.isShowing == true) return
        val unlockDialogBinding: FrameCardBinding =
            FrameCardBinding.inflate(layoutInflater, null, false)
        val dialog = ExpandedBottomSheetDialog(requireContext())
        unlockDialog = dialog
        // The sheet cannot be hidden, cancelled or closed by an outside touch; the back key is
        // handled by ThemeDetailBackKeyListener.
        dialog.behavior.isHideable = false
        unlockDialog?.setCancelable(false)
        unlockDialog?.setCanceledOnTouchOutside(false)
        unlockDialog?.setContentView(unlockDialogBinding.root)
        // Makes Material's bottom-sheet container transparent so only the inflated card's own
        // background shows.
        val mAlt: FrameLayout? = unlockDialog?.findViewById(com.google.android.material.R.id.container)
        mAlt?.setBackgroundResource(android.R.color.transparent)
        // The native ad is requested only once the dialog is actually shown.
        unlockDialog?.setOnShowListener { loadUnlockNativeAd(unlockDialogBinding) }
        unlockDialog?.setOnKeyListener(ThemeDetailBackKeyListener(this))
        // Tapping the card spends coins; the unlock itself runs in onFragmentGemsEnough.
        unlockDialogBinding.contentFrame.setOnClickListener { unlockByType(coinType) }
        unlockDialogBinding.textLabel.text = "$coinCount ${getString(R.string.unlock)}"
        unlockDialog?.show()
        Analytics.logEvent("theme_detail_unlock_show", Bundle().apply { putString("name", themeItem?.title) })
        // The dismiss listener is attached after show and receives the card binding.
        unlockDialog?.setOnDismissListener(ThemeDetailDismissListener(this, unlockDialogBinding))
    }

    /**
     * Any type other than coinType shows a reward ad, and nothing happens if there is no activity.
     * The ad unlock itself follows from rewardEvents emitting true.
     */
    internal fun unlockByType(type: String?) {
        if (type == coinType) {
            GemsRepository.instance().spend(coinCount)
        } else {
            val activity = activity ?: return
            rewardViewModel.showRewardAd(activity, null, null)
        }
    }

    override fun getFragmentSource(): String = pageName

    /**
     * These tags choose the unlock route and are also logged as the unlock type in analytics.
     */
    internal val adType = "ad"
    internal val coinType = "coin"


    /**
     * Ignored once the fragment is gone; otherwise the bind result is passed to the view model
     * with checkPermission as the retry.
     */
    fun activityResult(requestCode: Int) {
        if (isFragmentGone()) return
        themeSetViewModel.onBindResult(requestCode) { checkPermission() }
    }

    fun requestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Both guards return without calling the view model, so no retry happens after the
        // fragment or its activity is gone.
        if (isFragmentGone()) return
        val activity = activity ?: return
        themeSetViewModel.onRequestPermissionsResult(
            activity,
            requestCode,
            permissions,
            grantResults
        ) { checkPermission() }
    }

    private var pageName = "theme_detail"

    /**
     * Premium users get no ad: the card is hidden and the divider is shown. Non-premium users see
     * the card and title first, and these are adjusted when load state arrives.
     */
    private fun loadUnlockNativeAd(binding: FrameCardBinding) {
        if (!isPremium()) {
            // Observed with the fragment as owner. Any non-null pair hides the title, and a pair
            // whose second value is true also hides the ad card and shows the divider.
            commonViewModel.loadStateData.observe(this,
                ForwardingObserver({ pair ->
                    if (pair == null) return@ForwardingObserver
                    binding.titleView.isVisible = false
                    if ((pair as Pair<*, *>).second == true) {
                        binding.ratioCard.isVisible = false
                        binding.dividerView.isVisible = true
                    }
                }, 1)
            )
            binding.ratioCard.isVisible = true
            binding.titleView.isVisible = true
            // Loads the unlockNative ad into the card's adLayout using the custom native layout.
            commonViewModel.loadAd(
                "unlockNative",
                binding.adLayout,
                R.layout.native_ad_custom_layout,
                "APPLY",
                "left_bottom"
            )
        } else {
            binding.ratioCard.isVisible = false
            binding.dividerView.isVisible = true
        }
    }

    companion object

    /**
     * Scoped to this fragment, and used only by loadUnlockNativeAd.
     */
    val commonViewModel: AutoRefreshNativeAdViewModel by viewModels()
}
