/*
 * Serves as the app's home screen, hosting a themes list and a wallpapers list in one container
 * and switching between them from two tab views. On start it routes the launch intent by its
 * source extra, then runs a chain: an optional privacy dialog, then UMP consent, then the
 * notification permission, then a Play in-app update check. A bottom native-ad row is shown or
 * hidden from the subscription state and from the load state emitted by
 * AutoRefreshNativeAdViewModel. Further ad warm-up and a subscription refresh are queued as idle
 * tasks that run once the main thread has no other work.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import analytics.Analytics
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.GemsBaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.welrovan.themes.wallpapers.ai.icons.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.welrovan.themes.wallpapers.ai.icons.app.icon.activity.IconChangerActivity
import com.welrovan.themes.wallpapers.ai.icons.app.settings.SettingsActivity
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment.ThemeListFragment
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipHelper
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipTabAnimator
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperListFragment
import com.welrovan.themes.wallpapers.ai.icons.common.ab.detailUnlockShow
import com.welrovan.themes.wallpapers.ai.icons.common.ab.isPreviewDialogShow
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.appupdate.AppUpdateViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.appupdate.UpdateInstallHolder
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.push.PushHelper
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.lifeMemberPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.refreshSubscribeState
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IdleTaskQueue
import com.welrovan.themes.wallpapers.ai.icons.common.utils.NamedTask
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.viewmodel.AutoRefreshNativeAdViewModel
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import databinding.ActivityMainBinding
import app.ui.binding.HeaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import privacy.dialog.PrivacyDialogManager
import privacy.dialog.PrivacyPolicyDialog

class MainActivity : GemsBaseActivity<ActivityMainBinding>(), View.OnClickListener {
    companion object {
        /**
         * Lazy, so the remote-config string is read only on the first access of value and then
         * kept for the life of the class.
         */
        val UNLOCK_TAG_SHOW = lazy {
            RemoteConfigRepository.getString("unlock_tag_show", "0")
        }
    }

    /**
     * Nullable because the fragments are created or restored in initData and set back to null in
     * onDestroy.
     */
    @JvmField
    var themeListFragment: ThemeListFragment? = null

    @JvmField
    var wallpaperListFragment: WallpaperListFragment? = null

    /**
     * Starts empty, so the first switchTab call never takes the early return.
     */
    var currentTab = ""

    /**
     * Read together with SystemUtils.isInitialized in both places that decide whether
     * checkAppUpdate runs.
     */
    var adLoaded = false

    /**
     * Stays true until refreshBottomAd first requests homeNativeBanner. After that, a reload
     * happens only when the ad container has no children.
     */
    var isFirstBannerPending = true

    val mainViewModel by viewModels<AutoRefreshNativeAdViewModel>()

    private val mainBinding: ActivityMainBinding
        get() = binding as ActivityMainBinding

    /**
     * Inflates with a null parent, so the root keeps its own layout params. Each required child is
     * then looked up in turn.
     */
    override fun inflateBinding(): ViewBinding {
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Each lookup records its id first, so a missing view can be named in the exception.
        var id = R.id.ad_container
        run {
            // Any failed lookup leaves the run block early, which skips the return and reaches the
            // throw below while id still holds the missing view's id.
            val adContainer = ViewBindings.findChildViewById<AdViewLayout>(rootView, id) ?: return@run
            id = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
            id = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
            id = R.id.frame_ad
            val frameAd = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
            id = R.id.container
            val container = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run
            id = R.id.header
            val header = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
            // The header's binding result is not kept. Only the lookup above makes the header a
            // required view.
            HeaderBinding.bind(header)
            id = R.id.iv_arrows
            val ivArrows = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
            id = R.id.image_third
            val imageThird = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
            id = R.id.image_logo
            // image_logo, image_title and linear_tabs are not passed to the binding, but a layout
            // without them still throws.
            ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
            id = R.id.image_second
            val imageSecond = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
            id = R.id.image_title
            ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
            id = R.id.linear_tabs
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
            id = R.id.lv_vip_banner
            val lvVipBanner = ViewBindings.findChildViewById<LottieAnimationView>(rootView, id) ?: return@run
            id = R.id.linear_first
            val linearFirst = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
            id = R.id.linear_second
            val linearSecond = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: return@run
            id = R.id.rl_vip_banner
            val rlVipBanner = ViewBindings.findChildViewById<RelativeLayout>(rootView, id) ?: return@run
            id = R.id.bottom_line
            val bottomLine = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
            // The root must be a RelativeLayout, or this cast fails.
            return ActivityMainBinding(
                rootView as RelativeLayout,
                adContainer,
                title,
                divider,
                frameAd,
                container,
                ivArrows,
                imageThird,
                imageSecond,
                lvVipBanner,
                linearFirst,
                linearSecond,
                rlVipBanner,
                bottomLine
            )
        }
        // Gives the full resource name, package:type/entry, for the error message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    val appUpdateViewModel by viewModels<AppUpdateViewModel>()

    /**
     * Ties startUpdateFlowForResult to the matching branch in onActivityResult.
     */
    val updateRequestCode: Int = 144

    override fun initObserves() {
        super.initObserves()
        // All five views share this activity as their listener, and onClick dispatches on the view
        // id.
        mainBinding.linearFirst.setOnClickListener(this)
        mainBinding.linearSecond.setOnClickListener(this)
        mainBinding.imageSecond.setOnClickListener(this)
        mainBinding.imageThird.setOnClickListener(this)
        mainBinding.rlVipBanner.setOnClickListener(this)
        appUpdateViewModel.updateInfo.observe(this) { appUpdateInfo ->
            appUpdateInfo?.let {
                // If appUpdateManager is null nothing happens, and any exception from starting the
                // flexible update flow is dropped.
                runCatching {
                    appUpdateViewModel.appUpdateManager?.startUpdateFlowForResult(
                        it,
                        AppUpdateType.FLEXIBLE,
                        this@MainActivity,
                        updateRequestCode
                    )
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        val screen = intent?.getStringExtra("source")

        // Source routing runs before the fragments exist, so its launches do not depend on tab
        // state.
        handleSourceIntent(screen, intent)

        if (PrivacyDialogManager.shouldShowPrivacy(this, false)) {
            PrivacyDialogManager.show(supportFragmentManager, object :
                PrivacyPolicyDialog.ResultListener {
                override fun onResult(isAgree: Boolean) {
                    if (!isAgree) {
                        // The flag is stored only when the user declines. Consent and the
                        // permission request continue in both cases.
                        Store.putBoolean("privacy_has_show", true)
                    }
                    this@MainActivity.requestConsent {
                        // The granted callback is empty on this path, so here an update check can
                        // come only from onRequestPermissionsResult.
                        this@MainActivity.requestNotificationPermission {}
                    }
                }
            })
        } else {
            requestConsent {
                requestNotificationPermission {
                    // Reached only when the permission was already granted or the device is below
                    // API 33. Otherwise the same check runs from onRequestPermissionsResult.
                    if (!SystemUtils.isInitialized && !adLoaded) {
                        appUpdateViewModel.checkAppUpdate()
                    }
                }
            }
        }

        if (savedInstanceState != null) {
            // After recreation the FragmentManager restores the fragments itself. They are found
            // by the class-name tags that switchFragment adds, so no second copy is added.
            themeListFragment = supportFragmentManager.findFragmentByTag(
                ThemeListFragment::class.java.name
            ) as ThemeListFragment?
            wallpaperListFragment = supportFragmentManager.findFragmentByTag(
                WallpaperListFragment::class.java.name
            ) as WallpaperListFragment?
        }

        if (null == themeListFragment) {
            themeListFragment = ThemeListFragment()
        }

        if (null == wallpaperListFragment) {
            wallpaperListFragment = WallpaperListFragment()
        }

        // Defaults to "themes". Any other value matches no branch, which leaves no tab selected
        // and no fragment shown.
        val selectTab = intent?.getStringExtra("select_tab") ?: "themes"
        when (selectTab) {
            "wallpapers" -> {
                switchTab("wallpapers")
            }

            "themes" -> switchTab("themes")
        }

        setBottomAdVisible(!isPremium(), true)

        // The container's click callback hides the whole ad row, title included.
        mainBinding.adContainer.setOnClickCallback {
            setBottomAdVisible(false, true)
        }

        mainViewModel.loadStateData.observe(this) {
            if (it != null) {
                // The title is hidden as soon as any load state arrives.
                mainBinding.title.visibility = View.GONE
                val (canShow, onDestroyBottomAd) = it
                // onDestroyBottomAd wins over canShow. For example, (true, true) removes the ad
                // views and hides the row.
                if (onDestroyBottomAd) {
                    mainViewModel.removeAdViews(mainBinding.adContainer)
                    hideBottomAd()
                } else if (canShow) {
                    // Passing false leaves the title hidden from the step above.
                    setBottomAdVisible(true, false)
                }
            }
        }

        VipHelper.presentCoin(null)
        // Lifetime members lose the image_second entry to VipActivity.
        if (lifeMemberPremium) {
            mainBinding.imageSecond.visibility = View.GONE
        }
    }

    override fun onSubscribeStateChanged(isPremium: Boolean) {
        // Re-runs the ad decision for the new state, then redraws the VIP banner for the tab
        // already shown.
        refreshBottomAd()
        VipTabAnimator.selectTab(
            currentTab,
            mainBinding.rlVipBanner,
            mainBinding.ivArrows,
            mainBinding.lvVipBanner
        )
    }

    // Runs the UMP consent update and continues with onComplete whether it succeeds or fails.
    private fun requestConsent(onComplete: () -> Unit) {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        UserMessagingPlatform.getConsentInformation(this)
            .requestConsentInfoUpdate(
                this,
                params,
                {
                    // The form appears only if UMP requires one. The callback ignores its
                    // form-error argument, so onComplete runs either way.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this@MainActivity) {
                        onComplete()
                    }
                },
                {
                    // A failed consent update also continues the chain.
                    onComplete()
                }
            )
    }

    /**
     * On API 33+ with the permission denied, the system dialog is requested with code 999 and
     * onGranted is not called. The outcome then arrives in onRequestPermissionsResult.
     */
    private fun requestNotificationPermission(onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isLogNo = ContextCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
            if (isLogNo) {
                ActivityCompat.requestPermissions(
                    this@MainActivity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    999
                )
            } else {
                onGranted()
            }
        } else {
            onGranted()
        }
    }

    /**
     * Premium users get the ad views removed and the row hidden. Otherwise, on the first call, or
     * whenever the container is empty, the row is shown and homeNativeBanner is loaded. For
     * example, the first onResume for a free user with an empty container animates the row in,
     * starts the load and clears isFirstBannerPending. A later resume with an ad child present
     * does nothing.
     */
    fun refreshBottomAd() {
        if (isPremium()) {
            mainViewModel.removeAdViews(mainBinding.adContainer)
            this.setBottomAdVisible(false, true)
        } else if (isFirstBannerPending || mainBinding.adContainer.childCount == 0) {
            // The title is shown only when there is no ad yet to cover.
            val shouldAnimate = mainBinding.adContainer.childCount == 0
            if (!isPremium()) {
                setBottomAdVisible(true, shouldAnimate)
                mainViewModel.loadAd(
                    "homeNativeBanner",
                    mainBinding.adContainer,
                    R.layout.ad_home_native_banner
                )
                isFirstBannerPending = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancel, is logged as type "1". RESULT_OK is
        // logged as type "2" and prepares the install listener.
        if (updateRequestCode == requestCode) {
            if (Activity.RESULT_OK != resultCode) {
                val bundle = Bundle()
                bundle.putString("type", "1")
                Analytics.logEvent("renew_pop_button", "click", bundle)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "2")
                Analytics.logEvent("renew_pop_button", "click", bundle)
                // Creates the shared holder on first use.
                if (UpdateInstallHolder.instance == null) {
                    UpdateInstallHolder.instance = UpdateInstallHolder()
                }
                UpdateInstallHolder.instance?.let { holder ->
                    val manager = holder.appUpdateManager
                        ?: AppUpdateManagerFactory.create(LauncherApplication.context)
                    holder.appUpdateManager = manager
                    // Re-register the install listener so it is never attached twice.
                    if (holder.shouldCompleteUpdate) {
                        manager.unregisterListener(holder.installListener)
                    }
                    // Records that a listener is now attached, so the next OK result unregisters
                    // it before adding it again.
                    holder.shouldCompleteUpdate = true
                    manager.registerListener(holder.installListener)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linear_first -> {
                switchTab("themes")
            }
            R.id.linear_second -> {
                switchTab("wallpapers")
            }
            R.id.image_second -> {
                val vipIntent = Intent(this@MainActivity, VipActivity::class.java)
                // "home" and "bar" in the source extra tell VipActivity which entry point opened
                // it.
                vipIntent.putExtra("source", "home")
                startActivity(vipIntent)
            }
            R.id.image_third -> {
                val intent = Intent(this, SettingsActivity::class.java)
                intent.putExtra("source", "home")
                startActivity(intent)
            }
            R.id.rl_vip_banner -> {
                Analytics.logEvent("home_subs", "click")
                val vipIntent = Intent(this@MainActivity, VipActivity::class.java)
                vipIntent.putExtra("source", "bar")
                startActivity(vipIntent)
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val currentActivity = ActivityTracker.getCurrentActivity()
        // Pending push data is cleared unless the tracked current activity is SplashActivity. The
        // cleared values are empty strings, index -1 and pending false.
        if (currentActivity !is SplashActivity) {
            if (PushHelper.pushPending) {
                PushHelper.pushId = ""
                PushHelper.pushType = ""
                PushHelper.pushTarget = ""
                PushHelper.pendingIndex = -1
                PushHelper.pushPending = false
            }
        }

        try {
            // Removes both fragments at once. Any exception, for example after state was saved, is
            // dropped, and the finally block still clears the references.
            val transaction = supportFragmentManager.beginTransaction()
            themeListFragment?.let { transaction.remove(it) }
            wallpaperListFragment?.let { transaction.remove(it) }
            transaction.commitNow()
        } catch (e: Exception) {

        } finally {
            themeListFragment = null
            wallpaperListFragment = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity's own intent is not replaced here. Only the passed intent is routed.
        val screen = intent.getStringExtra("source")
        handleSourceIntent(screen, intent)
    }

    fun handleSourceIntent(screen: String?, intent: Intent?) {
        // "splash" opens detail from push data inside a lifecycle coroutine.
        if ("splash" == screen) {
            lifecycleScope.launch {
                PushHelper.openDetailActivity(this@MainActivity)
            }
        } else if ("icon_pop" == screen || "home_bottom" == screen) {
            // Rewrites this intent's source to "icon", which matches no branch, so routing the
            // same intent again falls to the theme_key case. IconChangerActivity still receives
            // the original source.
            intent?.putExtra("source", "icon")
            val icon = Intent(this, IconChangerActivity::class.java)
            icon.putExtra("source", screen)
            startActivity(icon)
        } else {
            val themeKey = intent?.getStringExtra("theme_key")
            if (!TextUtils.isEmpty(themeKey)) {
                // The key is removed before launching, so the same intent cannot open the theme
                // detail a second time.
                intent?.removeExtra("theme_key")
                lifecycleScope.launch {
                    // Runs on the IO dispatcher, and any failure from startThemeDetail is dropped.
                    withContext(Dispatchers.IO) {
                        runCatching {
                            PushHelper.startThemeDetail(this@MainActivity, themeKey!!)
                        }
                    }
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Deferred start-up work, run once the main thread is idle.
        val queue = IdleTaskQueue().apply {
            tasks.add(object : NamedTask("SingularReporter FacebookReporter") {
                override fun run() {
                    ExecutorHelper.getCommonExecutor().execute {
                    }
                }
            })
            tasks.add(RefreshSubscribeStateTask())
            tasks.add(object : NamedTask("loadAd") {
                override fun run() {
                    // The idle pass can come after the activity has finished, so the ad warm-up is
                    // skipped in that case.
                    if (!isFinishing && !isDestroyed) {
                        AdManager.apply {
                            showBanner(this@MainActivity)
                            showLeftTopAd(this@MainActivity, "detailNative")
                            showSlotAd(this@MainActivity, "detailInterstitial")
                            showLeftTopAd(this@MainActivity, "downloadNative")
                            // previewNative is prepared only when the preview dialog is enabled,
                            // and unlockNative only when detailUnlockShow is set, placed at
                            // "left_bottom".
                            if (isPreviewDialogShow()) {
                                showLeftTopAd(this@MainActivity, "previewNative")
                            }
                            if (detailUnlockShow) {
                                showPlacementAd(this@MainActivity, "unlockNative", "left_bottom")
                            }
                        }
                    }
                }
            })
        }
        val looper = Looper.myQueue()
        looper.addIdleHandler(queue.idleHandler)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs the update check for any request code and grant result, subject to the same two
        // flags as initData.
        if (!SystemUtils.isInitialized && !adLoaded) {
            appUpdateViewModel.checkAppUpdate()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshBottomAd()
    }

    /**
     * Hiding clears the divider, the ad container and the title. Showing sets the title visible
     * only when animationVisible is true, and otherwise leaves it as it was.
     */
    fun setBottomAdVisible(visible: Boolean, animationVisible: Boolean) {
        if (visible) {
            mainBinding.divider.visibility = View.VISIBLE
            mainBinding.adContainer.visibility = View.VISIBLE
            if (animationVisible) {
                mainBinding.title.visibility = View.VISIBLE
            }
        } else {
            mainBinding.divider.visibility = View.GONE
            mainBinding.adContainer.visibility = View.GONE
            mainBinding.title.visibility = View.GONE
        }
    }

    /**
     * Same as setBottomAdVisible(false, true).
     */
    fun hideBottomAd() {
        setBottomAdVisible(false, true)
    }

    override fun isBottomNavEnabled(): Boolean {
        return true
    }

    /**
     * Adds the fragment on first show with its class name as tag, matching the lookup in initData.
     * Later calls only show it.
     */
    fun switchFragment(showFragment: Fragment, vararg hideFragments: Fragment?) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            if (showFragment.isAdded) {
                transaction.show(showFragment)
            } else {
                transaction.add(
                    R.id.container,
                    showFragment,
                    showFragment.javaClass.name
                ).show(showFragment)
            }
            // switchTab always passes exactly one hide argument, even when it is null, so this
            // branch and the commit run on every tab switch.
            if (hideFragments.isNotEmpty()) {
                for (fragment in hideFragments) {
                    if (null != fragment) {
                        transaction.hide(fragment)
                    }
                }
                transaction.commitAllowingStateLoss()
                // Executes the commit at once, so the fragment is visible when switchTab returns.
                supportFragmentManager.executePendingTransactions()
            }
        } catch (ignore: Exception) {

        }
    }

    fun switchTab(tab: String) {
        // A repeated tap on the current tab does nothing, not even an analytics event.
        if (currentTab == tab) return
        VipTabAnimator.selectTab(
            tab,
            mainBinding.rlVipBanner,
            mainBinding.ivArrows,
            mainBinding.lvVipBanner
        )
        // Set before the null check, so if the fragment is null the tab is still remembered but
        // nothing is shown.
        currentTab = tab
        if (tab == "themes") {
            if (themeListFragment != null) {
                mainBinding.linearFirst.isSelected = true
                mainBinding.linearSecond.isSelected = false
                Analytics.logEvent("theme", "enter")
                switchFragment(themeListFragment!!, wallpaperListFragment)
            }
        } else if (tab == "wallpapers") {
            if (wallpaperListFragment != null) {
                mainBinding.linearFirst.isSelected = false
                mainBinding.linearSecond.isSelected = true
                Analytics.logEvent("wallpaper", "enter")
                switchFragment(wallpaperListFragment!!, themeListFragment)
            }
        }
    }

    override fun getSource(): String {
        return "home"
    }

    /**
     * A nested, non-inner class, so the queued task holds no reference to the activity.
     */
    class RefreshSubscribeStateTask : NamedTask("refreshSubscribeState") {
        override fun run() {
            refreshSubscribeState()
        }
    }

}
