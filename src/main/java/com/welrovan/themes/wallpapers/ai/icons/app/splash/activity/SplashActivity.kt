/*
 * Runs the launch screen: it logs the entry source, goes full screen, records push extras, then
 * either completes a pending app update or, after the privacy dialog is accepted or not needed,
 * starts the splash progress and an app-open ad attempt. SplashViewModel drives the progress and
 * reports through SplashAdCallback, which either shows an ad or calls navigateNext. navigateNext
 * sends the user to the one-time VIP screen, to MainActivity, or simply closes the splash.
 * LauncherApplication.context.ignoreAds stays true from initViews until navigateNext, and back and
 * home keys are swallowed for the whole time.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.splash.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.ui.binding.LottieLoadingBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.splash.viewmodel.SplashViewModel
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.push.PushHelper
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import privacy.dialog.PrivacyDialogManager
import privacy.dialog.PrivacyPolicyDialog
import base.BaseActivity
import analytics.Analytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动页
 */
class SplashActivity : BaseActivity<LottieLoadingBinding>() {

    val viewModel: SplashViewModel by viewModels()

    /** When set, a ready app-open ad is not shown at the end of the splash. */
    var adBlocked = false

    /**
     * Checks four required child views in order and keeps the ID of the last one checked, so the
     * thrown message names the first view that is missing.
     */
    override fun inflateBinding(): LottieLoadingBinding {
        val view = layoutInflater.inflate(2131623971, null, false)
        var id = 2131427419
        if (ViewBindings.findChildViewById<ProgressBar>(view, id) != null) {
            id = 2131427984
            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                id = 2131428075
                val animation = ViewBindings.findChildViewById<LottieAnimationView>(view, id)
                if (animation != null) {
                    id = 2131428633
                    val spaceView = ViewBindings.findChildViewById<View>(view, id)
                    if (spaceView != null) {
                        return LottieLoadingBinding(view as RelativeLayout, animation, spaceView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isImmersive(): Boolean = true

    override fun initViews(savedInstanceState: Bundle?) {
        LauncherApplication.context
        // An absent intent or extra counts as a normal icon launch.
        val source = intent?.getStringExtra("source") ?: "icon"
        Analytics.logEvent("app", "enter", source)
        try {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Kept true until navigateNext resets it, so the whole splash runs with ignoreAds set.
        LauncherApplication.context.ignoreAds = true

        val bundle = intent.extras
        // Any extras at all, even just "source", reset the push fields, and keys that are absent
        // become empty strings or -1.
        if (bundle != null) {
            PushHelper.pushPending = false
            PushHelper.pushId = bundle.getString("resource_id") ?: ""
            PushHelper.pushType = bundle.getString("resource_type") ?: ""
            PushHelper.pushTarget = bundle.getString("widget_category") ?: ""
            PushHelper.pendingIndex = bundle.getInt("pubId", -1)
        }

        // The update path never shows the privacy dialog or an ad: it waits, completes the
        // downloaded Play update, then closes this screen and any tracked MainActivity.
        if ("update_push_notif" == source) {
            lifecycleScope.launch {
                delay(500)
                val appUpdateManager = AppUpdateManagerFactory.create(LauncherApplication.context)
                appUpdateManager.completeUpdate()
                delay(500)
                finish()
                runCatching {
                    val mainActivity = ActivityTracker.getMainActivity()
                    mainActivity?.finish()
                }
            }
        } else {
            // Declining the policy closes the app at the splash; loadAd runs only after consent or
            // when no dialog is needed.
            if (PrivacyDialogManager.shouldShowPrivacy(this, true)) {
                PrivacyDialogManager.show(supportFragmentManager, object : PrivacyPolicyDialog.ResultListener {
                    override fun onResult(agreed: Boolean) {
                        if (agreed) {
                            loadAd()
                        } else {
                            finish()
                        }
                    }
                })
            } else {
                loadAd()
            }
        }
    }

    override fun initObserves() {
    }

    override fun onBackPressed() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes these keys so the splash cannot be left early from the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun navigateNext() {
        LauncherApplication.context.ignoreAds = false

        var source = intent?.getStringExtra("source")
        // Closes without starting anything when MainActivity already exists with no full push (id
        // and type both set) and the source is not "launcher_recommend", or always for
        // "update_push_notif"; e.g. a relaunch from the icon while MainActivity is alive just
        // reveals it.
        if (((ActivityTracker.hasMainActivity() && !(PushHelper.pushId.isNotEmpty() && PushHelper.pushType.isNotEmpty())) && "launcher_recommend" != source) || "update_push_notif" == source) {
            finish()
            return
        }

        if (TextUtils.isEmpty(source)) source = "splash"

        // The flag defaults to true and is written false after the VIP screen opens, so a
        // non-premium user sees VIP from the splash only until that write is stored.
        val startVip = Store.getBoolean("startVip", true)
        if (!isPremium() && startVip) {
            val intent = Intent(this, VipActivity::class.java)
            intent.putExtra("source", "splash")
            // A launcher recommendation forwards its theme_key and is reported to the next screen
            // as an "icon" source.
            if ("launcher_recommend" == source) {
                intent.putExtra("theme_key", getIntent().getStringExtra("theme_key"))
                intent.putExtra("main_source", "icon")
            } else {
                intent.putExtra("main_source", source)
            }
            startActivity(intent)
            Store.putBoolean("startVip", false)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            if ("launcher_recommend" == source) {
                intent.putExtra("source", "icon")
                intent.putExtra("theme_key", getIntent().getStringExtra("theme_key"))
            } else {
                intent.putExtra("source", source)
            }
            // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        finish()
    }

    fun loadAd() {
        val animationView = binding.animation
        animationView.visibility = View.VISIBLE
        animationView.progress = 0.01f

        // The view model is configured before start(), and its callback decides the outcome when
        // the progress finishes.
        viewModel.durationMillis = 8000L
        viewModel.maxWaitMillis = 8000L
        viewModel.callback = SplashAdCallback(this)
        viewModel.start()

        // Premium users get no ad; after 2 s the view model, unless stopped, gets a
        // speedMultiplier of 8.
        if (isPremium()) {
            lifecycleScope.launch {
                delay(2000)
                if (!viewModel.stopped) {
                    viewModel.speedMultiplier = 8
                }
            }
        } else {
            // If the ad SDK is already set up and loading, the ad is tried once at once; otherwise
            // every later eventFlow emission retries it while lifecycleScope is active.
            if (AdManager.adLoadStarted && AdManager.sdkInitialized) {
                viewModel.showAppOpenAd(this)
            } else {
                // 否则先调用 ensureSdk(), 之后 eventFlow 每次发出事件时都尝试显示开屏广告
                AdManager.ensureSdk()
                lifecycleScope.launch {
                    AdManager.eventFlow.collect {
                        viewModel.showAppOpenAd(this@SplashActivity)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // An ad activity on top also stops this one, so the splash is kept alive behind the ad;
        // any other stop ends the splash and its progress.
        if (ActivityTracker.hasAdActivity()) {
            return
        }
        viewModel.stop()
        finish()
    }

    companion object {
        /**
         * CLEAR_TASK with NEW_TASK clears the task, so the splash becomes its only activity.
         */
        fun start(context: Activity, source: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("source", source)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
