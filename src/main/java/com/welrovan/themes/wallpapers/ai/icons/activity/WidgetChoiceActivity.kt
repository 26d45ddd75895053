/*
 * Shows one widget in three sizes (small, medium, large) in a swipeable pager, lets the user
 * unlock it with a rewarded ad or gems, and places the chosen size on the launcher. setupContent
 * reads the WidgetInfo from the launching intent, builds one preview fragment per size and opens
 * on the middle page. The action panel's three buttons lead to the ad unlock, the gem unlock, or
 * installWidget. The content frame and the preview fragments' refresh signal run
 * checkLocationAndLoad, which passes theme-bind, exact-alarm and location checks before
 * installing. widgetInfo, coinCount and the panel's progress spinner, which also blocks repeated
 * taps, are shared by all of these paths, and the native ad is removed whenever the user is
 * premium.
 */
package com.welrovan.themes.wallpapers.ai.icons.activity

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.Analytics
import base.GemsBaseActivity
import com.android.launcher3.LauncherAppState
import com.android.launcher3.compat.AppWidgetManagerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel.ThemeSetViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import com.welrovan.themes.wallpapers.ai.icons.common.widget.IndicatorView
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView
import com.welrovan.themes.wallpapers.ai.icons.fragment.WidgetPreviewFragment
import com.welrovan.themes.wallpapers.ai.icons.manager.GetCurrentLocationCallback
import com.welrovan.themes.wallpapers.ai.icons.manager.NeverCancelledToken
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherLocationFallbackListener
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import app.ui.binding.ContentBinding
import app.ui.binding.PagerBinding
import app.ui.binding.ProgressStatusBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import repository.GemsRepository
import app.dialog.util.isActivityGone
import app.dialog.util.isExactAlarmAllowed
import app.dialog.util.showConfirmDialog

class WidgetChoiceActivity : GemsBaseActivity<PagerBinding>() {

    /**
     * Stays null until setupContent reads it from the intent, so every later method guards with
     * let and does nothing if it is missing.
     */
    private var widgetInfo: WidgetInfo? = null
    /**
     * The gem price spent by the coin button; updateLockState recomputes it and replaces 0 with
     * Lock.DFT_COIN, so it is never 0 after that call.
     */
    private var coinCount: Int = 0
    private val adViewModel by viewModels<AutoRefreshNativeAdViewModel>()
    private val themeSetViewModel by viewModels<ThemeSetViewModel>()

    /**
     * Looks up each required child in a fixed order and stops at the first one missing. The
     * variable id always holds the last id tried, so the exception names the view that was
     * missing; for example, if the indicator is absent, id is still R.id.indicator when the throw
     * is reached.
     */
    override fun createBinding(): PagerBinding {
        val view = layoutInflater.inflate(R.layout.activity_widget_choice, null, false)
        var id = R.id.card_view
        val cardView = ViewBindings.findChildViewById<RatioCardView>(view, id)
        if (cardView != null) {
            id = R.id.ad_container
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(view, id)
            if (adContainer != null) {
                id = R.id.title_text
                val titleText = ViewBindings.findChildViewById<TextView>(view, id)
                if (titleText != null) {
                    id = R.id.action_card
                    val actionCardView = ViewBindings.findChildViewById<View>(view, id)
                    if (actionCardView != null) {
                        // action_card and action_panel are included layouts, so they are wrapped
                        // in their own binding classes rather than kept as bare views.
                        val actionCard = ContentBinding.bind(actionCardView)
                        id = R.id.indicator
                        val indicator = ViewBindings.findChildViewById<IndicatorView>(view, id)
                        if (indicator != null) {
                            id = R.id.iv_background
                            // iv_background must exist for the layout to be accepted, but it is
                            // not kept in the binding.
                            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                id = R.id.action_panel
                                val actionPanelView = ViewBindings.findChildViewById<View>(view, id)
                                if (actionPanelView != null) {
                                    val actionPanel = ProgressStatusBinding.bind(actionPanelView)
                                    id = R.id.divider
                                    val divider = ViewBindings.findChildViewById<View>(view, id)
                                    if (divider != null) {
                                        id = R.id.subtitle_text
                                        val subtitleText = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (subtitleText != null) {
                                            id = R.id.pager
                                            val pager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                            if (pager != null) {
                                                // The cast requires the layout's root to be a
                                                // RelativeLayout.
                                                return PagerBinding(
                                                    view as RelativeLayout,
                                                    cardView,
                                                    adContainer,
                                                    titleText,
                                                    actionCard,
                                                    indicator,
                                                    actionPanel,
                                                    divider,
                                                    subtitleText,
                                                    pager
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
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initObserves() {
        super.initObserves()
        binding.apply {
            // The content frame starts the full check chain, the same path the preview fragments
            // trigger through refreshFlow.
            actionCard.contentFrame.setOnClickListener { checkLocationAndLoad() }
            // linearThird is shown only when the widget is unlocked or already placed, and it
            // calls installWidget directly, without the checks in checkLocationAndLoad.
            actionPanel.linearThird.setOnClickListener { installWidget() }
            // The ad button asks the shown size's preview for its rewarded ad, as the preview's own
            // button does; the reward comes back through selectionFlow.
            actionPanel.layoutFirst.setOnClickListener {
                (pager.adapter as? WidgetPagerAdapter<*>)?.fragments?.getOrNull(pager.currentItem)?.view
                    ?.findViewById<View>(R.id.item_widget_btn)?.performClick()
            }
            // The coin button spends the gems; GemsBaseActivity answers with onGemsEnough.
            actionPanel.linearSecond.setOnClickListener { GemsRepository.getInstance().spendGems(coinCount) }
            // Keeps the dot indicator and the size subtitle in step with the visible page,
            // including the programmatic jump to page 1 in setupContent.
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    indicator.setCurrentPage(position)
                    updatePageTitle(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        // A pair whose first value is true counts as an unlock and is always logged as the ad
        // type. The collector lives as long as lifecycleScope does.
        lifecycleScope.launch {
            WidgetPreviewFragment.selectionFlow.collect {
                val needUnlock = it.first
                if (needUnlock) {
                    unlockWidget(adUnlockType)
                    updateLockState()
                }
            }
        }

        lifecycleScope.launch {
            // Any refresh request from a preview reruns the whole check-and-install chain.
            WidgetPreviewFragment.refreshFlow.collect {
                checkLocationAndLoad()
            }
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // 1. 获取 Intent 参数
        val args = intent?.getBundleExtra("bundle_extra")
        // The same "bundle_extra" / "widget_info" keys are written again in installWidget when
        // opening the success screen.
        widgetInfo = args?.getParcelable("widget_info")

        // 如果数据为空，直接 finish
        if (widgetInfo == null) {
            // The return keeps the rest of the setup from running against a null widgetInfo while
            // the activity closes.
            try {
                finish()
            } catch (e: Exception) {
            }
            return
        }

        // 2. View 初始化
        binding.actionCard.apply {
            contentImage.isVisible = false
        }

        binding.actionPanel.let {
            it.textTwo.text = getString(R.string.use)
        }

        // Sets the action panel's buttons before the pages exist, so the panel is right from the
        // first frame.
        updateLockState()

        // 3. 准备 Fragment 数据
        widgetInfo?.let { info ->
            val pages = listOf(
                info to WidgetSize.SMALL.ordinal,
                info to WidgetSize.MEDIUM.ordinal,
                info to WidgetSize.LARGE.ordinal
            ).map {
                // All three fragments share the same WidgetInfo and differ only in the size
                // ordinal. The page order SMALL, MEDIUM, LARGE is what installWidget and
                // updatePageTitle rely on when they read currentItem as 0, 1 and 2.
                WidgetPreviewFragment.newInstance(it.first, it.second)
            }

            val adapter = WidgetPagerAdapter(this@WidgetChoiceActivity, pages)

            // 4. ViewPager2 配置
            binding.pager.apply {
                // With the limit equal to the page count (3), every page is created up front, so
                // refreshFragments and the ad button can reach pages that are off screen.
                offscreenPageLimit = pages.size
                isNestedScrollingEnabled = false
                this.adapter = adapter
            }

            // Mutable holders handed to WidgetPageTransformer so that state can persist across
            // transform calls; the index starts at -1.
            val refreshFragmentIndex = Ref.IntRef()
            refreshFragmentIndex.element = -1
            val ivPreview = Ref.ObjectRef<View?>()
            val sizePixels = WidgetManager.getSizePixels(WidgetSize.SMALL)

            // 初始化指示器
            binding.indicator.apply {
                setPageIndicators(pages.size)
                // The indicator is set to the middle page now because the jump at the bottom of
                // this block is made without animation.
                setCurrentPage(1) // 中间页

                setActiveIndicatorColor(R.color.transparent_white_60)
                setInactiveIndicatorColor(R.color.transparent_white_25)
            }
            updatePageTitle(1)

            binding.pager.setPageTransformer(WidgetPageTransformer(
                refreshFragmentIndex,
                this@WidgetChoiceActivity,
                ivPreview,
                sizePixels,
            ))

            // Opens on the medium page without animation; onPageSelected still fires and updates
            // the indicator and the subtitle.
            binding.pager.setCurrentItem(1, false)
        }

        // Shows the ad card for non-premium users before any ad has loaded.
        setAdVisibility(!isPremium())

        val adClickCallback: () -> Unit = {}
        // 广告容器点击
        binding.adContainer.setOnClickCallback(adClickCallback)

        // 5. 广告加载逻辑
        adViewModel.apply {
            // Any non-null load state hides the title. A true second value also removes the ad
            // views and hides the whole card.
            loadStateData.observe(this@WidgetChoiceActivity) { pair ->
                pair?.let {
                    binding.titleText.isVisible = false
                    if (it.second) {
                        adViewModel.removeAdViews(binding.adContainer)
                        this@WidgetChoiceActivity.hideAdLayout()
                    }
                }
            }
        }

        // Premium users get no ad. Otherwise an ad is requested only when the container is still
        // empty, so setupContent does not stack a second ad.
        if (isPremium()) {
            adViewModel.removeAdViews(binding.adContainer)
            setAdVisibility(false)
        } else if (binding.adContainer.childCount == 0) {
            // 只有当没有广告且未订阅时才加载
            val showTitle = binding.adContainer.childCount == 0
            if (!isPremium()) {
                setAdVisibility(show = true, showTitleIfEmpty = showTitle)
                adViewModel.loadAd(
                    "downloadNative",
                    binding.adContainer,
                    R.layout.ads_app_native_view,
                    "DOWNLOAD"
                )
            }
        }
    }

    // 处理订阅状态变化
    override fun onSubscribeStateChanged(isPremium: Boolean) {
        // The lock state is recomputed on every change, and the previews refresh whether the user
        // gained or lost premium.
        updateLockState()
        if (isPremium) {
            adViewModel.removeAdViews(binding.adContainer)
            setAdVisibility(false)
        }
        refreshFragments()
    }

    /**
     * Each gate that fails turns the spinner off and returns, so the button becomes usable again.
     * Only the last step, or a permission or bind callback, reaches installWidget.
     */
    private fun checkLocationAndLoad() {
        // 正在加载时不再处理
        if (binding.actionPanel.progressSecond.isVisible) return

        setLoading(true)

        // 1. Theme Bind Check
        if (!themeSetViewModel.bindWidget(this)) {
            setLoading(false)
            return
        }

        // 2. Exact Alarm Check
        if (!isExactAlarmAllowed()) {
            // Opens the system's exact-alarm screen for this package. The user has to tap again
            // afterwards, because nothing here resumes the chain.
            try {
                startActivity(
                    Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + LauncherApplication.context.packageName)
                    )
                )
            } catch (e: Exception) {
                // ignore
            }
            setLoading(false)
            return
        }

        // 3. Location Permission Check (使用数据源中的 needLocation 字段)
        val needLocation = widgetInfo?.needLocationPermission == true
        if (needLocation) {
            // A permission prompt is answered in onRequestPermissionsResult, which installs the
            // widget on success.
            if (!themeSetViewModel.checkLocationPermission(this)) {
                setLoading(false)
                return
            }

            // With location services switched off, the user is offered the system location
            // settings and the chain stops.
            if (!WeatherHelper.isLocationEnabled(this)) {
                val msg = getString(R.string.open_location_services)
                showConfirmDialog(msg, { SystemUtils.openLocationSettings(this) }, null)
                setLoading(false)
                return
            }
        }

        // 4. Perform Install with Weather Prefetch (if needed)
        if (needLocation) {
            // Non-null weather leads to installWidget, which itself clears the spinner. Null
            // weather shows a toast and clears the spinner here.
            val processSuccess = { weatherResult: WeatherBean? ->
                if (weatherResult != null) {
                    installWidget()
                } else {
                    try {
                        Toast.makeText(
                            LauncherApplication.context,
                            R.string.get_weather_since_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                    }
                    setLoading(false)
                }
            }

            val weatherHelper = WeatherHelper
            try {
                // When cached weather is still current, it is used directly. Otherwise a low-power
                // location fix is requested, and both the success and failure listeners are given
                // processSuccess.
                if (!weatherHelper.needsUpdate(false)) {
                    processSuccess(weatherHelper.getCurrentWeather())
                } else {
                    val fusedLocationClient: FusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(LauncherApplication.context)
                    fusedLocationClient.getCurrentLocation(
                        Priority.PRIORITY_LOW_POWER,
                        NeverCancelledToken()
                    )
                        .addOnSuccessListener(GetCurrentLocationCallback(processSuccess)::invoke)
                        .addOnFailureListener(WeatherLocationFallbackListener(processSuccess))
                }
            } catch (e: Exception) {
                // If starting the location request throws, the cached weather is used instead, so
                // the spinner is always resolved either way.
                processSuccess(weatherHelper.getCurrentWeather())
            }
        } else {
            installWidget()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive after the activity is gone are dropped.
        if (isActivityGone()) {
            return
        }

        // A true return means the view model consumed a bind result and may have called
        // installWidget, so the base class is skipped.
        val handledTheme = themeSetViewModel.onBindResult(requestCode) { installWidget() }

        if (handledTheme) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The base class sees every result first, and the view model handles it only while the
        // activity is alive.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (isActivityGone()) {
            return
        }

        themeSetViewModel.onRequestPermissionsResult(this, requestCode, permissions, grantResults) {
            installWidget()
        }
    }

    override fun onResume() {
        super.onResume()
        // 处理 Activity 恢复时的逻辑
        if (isPremium()) {
            adViewModel.removeAdViews(binding.adContainer)
            setAdVisibility(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLockState() {
        widgetInfo?.let { widget ->
            val panel = binding.actionPanel
            val isLocked = widget.lock?.isLock == true
            coinCount = widget.lock?.coinCount ?: Lock.DFT_COIN
            if (coinCount == 0) coinCount = Lock.DFT_COIN
            val isInstalled = WidgetManager.containsWidget(widget)

            if (isLocked && !isInstalled) {
                if (widget.lock?.isAd == true) {
                    // 广告解锁样式
                    panel.textFour.text = getString(R.string.ad)
                    panel.linearSecond.isGone = true
                    panel.layoutFirst.isVisible = true
                } else {
                    // 金币解锁样式
                    panel.layoutFirst.isGone = true
                    panel.linearSecond.isVisible = true
                    // The coin label joins the price and the R.string.ad text, separated by a
                    // space.
                    panel.textOne.text = "$coinCount ${getString(R.string.ad)}"
                }
                panel.linearThird.isGone = true
            } else {
                // 直接使用样式
                panel.layoutFirst.isGone = true
                panel.linearSecond.isGone = true
                panel.linearThird.isVisible = true
            }
        }
    }

    /**
     * Binds one copy of the widget, sized by the current page, through the matching launcher
     * provider, saves it, logs the event and opens the success screen. setLoading(false) at the
     * end runs even when widgetInfo is null.
     */
    private fun installWidget() {
        widgetInfo?.let { widget ->
            // Bind Widget Logic
            val widgetInfo = widget.copy(
                widgetId = -1,
                cellX = -1,
                cellY = -1,
                widgetSize = binding.pager.currentItem
            )

            val wid2x2s = ArrayList<WidgetInfo>()
            val wid4x2s = ArrayList<WidgetInfo>()
            val wid4x4s = ArrayList<WidgetInfo>()

            // Exactly one list gets the copy, and a size outside 0..2 leaves all three empty.
            when (widgetInfo.widgetSize) {
                0 -> wid2x2s.add(widgetInfo)
                1 -> wid4x2s.add(widgetInfo)
                2 -> wid4x4s.add(widgetInfo)
            }

            val context = LauncherApplication.context
            val appWidgetProviders = AppWidgetManager.getInstance(context).installedProviders
            val idp = LauncherAppState.getInstance(context).invariantDeviceProfile
            val manager = AppWidgetManagerCompat.getInstance(context)

            // Each provider whose class name matches one of the three widget providers is bound
            // with its own list. The other two lists are still passed even though they are empty.
            for (i in appWidgetProviders.indices) {
                val provider = appWidgetProviders[i]
                val cls = provider.provider.className
                if (cls == Widget4x2Provider::class.java.name) {
                    ThemeHelper.bindWidgets(context, provider, idp, wid4x2s, manager)
                }
                if (cls == Widget4x4Provider::class.java.name) {
                    ThemeHelper.bindWidgets(context, provider, idp, wid4x4s, manager)
                }
                if (cls == Widget2x2Provider::class.java.name) {
                    ThemeHelper.bindWidgets(context, provider, idp, wid2x2s, manager)
                }
            }

            // All three lists are saved together, whichever one holds the copy.
            WidgetManager.saveWidgets(wid2x2s, wid4x2s, wid4x4s)

            // Analytics
            Analytics.logEvent("theme_widget_install", Bundle().apply {
                putString("type", widget.type.toString())
                // This intent is still the activity's launching intent; the local intent below is
                // declared later.
                putString("name", intent?.getStringExtra("name"))
                putString("size", binding.pager.currentItem.toString())
            })

            val index = binding.pager.currentItem
            val intent = Intent(this, InstallLauncherSuccessActivity::class.java)
            // The original widget is passed, not the sized copy, so the size travels separately as
            // "widget_size".
            intent.putExtra("bundle_extra", Bundle().apply {
                putParcelable("widget_info", widget)
            })
            intent.putExtra("widget_size", index)
            intent.putExtra("source", "widget")
            startActivity(intent)
        }

        setLoading(false)
    }

    /**
     * Every preview fragment rebuilds its content. Any failure, such as the adapter not being set
     * yet when setupContent finished early, is swallowed.
     */
    private fun refreshFragments() {
        // 获取 Adapter 并刷新
        try {
            val adapter = binding.pager.adapter as WidgetPagerAdapter<*>
            adapter.fragments.forEach {
                if (it is WidgetPreviewFragment)
                    it.refreshAdapter()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hiding always removes both the title and the card. Showing forces the title visible only
     * when showTitleIfEmpty is true.
     */
    private fun setAdVisibility(show: Boolean, showTitleIfEmpty: Boolean = true) {
        if (show) {
            // 广告容器可见，标题根据逻辑决定可见性
            if (showTitleIfEmpty) binding.titleText.isVisible = true
            binding.cardView.isVisible = true
        } else {
            binding.titleText.isGone = true
            binding.cardView.isGone = true
        }
    }

    private fun updatePageTitle(position: Int) {
        // Positions follow the page order set in setupContent, and any other value falls back to
        // the small title.
        val titleRes = when (position) {
            0 -> R.string.w_small_title
            1 -> R.string.w_mid_title
            2 -> R.string.w_large_title
            else -> R.string.w_small_title
        }
        binding.subtitleText.text = binding.subtitleText.context.getString(titleRes)
    }

    /**
     * The spinner's visibility doubles as the guard read by checkLocationAndLoad, and the label
     * switches between loading and use to match.
     */
    private fun WidgetChoiceActivity.setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.actionPanel.progressSecond.isVisible = true
            binding.actionPanel.textTwo.text = getString(R.string.loading)
        } else {
            binding.let {
                it.actionPanel.progressSecond.isGone = true
                it.actionPanel.textTwo.text = getString(R.string.use)
            }
        }
    }

    /**
     * Records the widget with WidgetManager and logs the unlock. Any type other than the ad type
     * is logged as a coin unlock. The panel, the previews and a toast are updated even when
     * widgetInfo is null.
     */
    private fun unlockWidget(type: String) {
        widgetInfo?.let {
            WidgetManager.addWidget(it)
            Analytics.logEvent("theme_widget_unlock", Bundle().apply {
                putString("unlock_type", if (type == adUnlockType) adUnlockType else coinUnlockType)
                putString("name", intent?.getStringExtra("name"))
                putString("type", it.type.toString())
            })
        }
        updateLockState()
        refreshFragments()
        try {
            Toast.makeText(
                LauncherApplication.context,
                R.string.unlock_theme_tips,
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
        }
    }

    private fun hideAdLayout() {
        setAdVisibility(show = false, showTitleIfEmpty = true)
    }

    /**
     * Tells GemsBaseActivity to show its ad for this screen.
     */
    override fun shouldShowAd(): Boolean = true

    override fun onGemsEnough() {
        // Reached after spendGems from the coin button succeeds.
        unlockWidget(coinUnlockType)
    }

    /**
     * The name GemsBaseActivity receives for this screen.
     */
    override fun getSource(): String = "widget_detail"

    /**
     * Instance fields are set up at construction, before any lifecycle callback reads them.
     */
    private val adUnlockType = "ad"
    private val coinUnlockType = "coin"

    // --- ViewPager Adapter ---
    class WidgetPagerAdapter<out T : Fragment>(
        fragmentActivity: FragmentActivity,
        val fragments: List<T>
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Back closes the activity directly, without calling the base implementation.
     */
    override fun onBackPressed() {
        try {
            finish()
        } catch (e: Exception) {
        }
    }
}
