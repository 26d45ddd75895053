/*
 * Turns the launcher into its own lifecycle owner by copying each activity callback into a private
 * registry, so that lifecycle-scoped coroutines follow this activity. On create, it collects the
 * theme install flow and refreshes icons for each non-empty value. On each resume, it either shows
 * a one-time full-screen welcome dialog with a blurred preview image, or runs the rate prompt
 * right away. When the welcome dialog is shown, the rate prompt waits until that dialog is
 * dismissed. Every resume also checks a stored timestamp before logging the apply event.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.activity

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.blur.BlurTransformation
import com.android.launcher3.Launcher
import com.android.launcher3.util.ViewOnDrawExecutor
import com.applovin.impl.privacy.a.m
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.BackKeyListener
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.WelcomeDialogHelper
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.WelcomeDismissListener
import com.welrovan.themes.wallpapers.ai.icons.common.welcome.WelcomeImageLoadListener
import com.welrovan.themes.wallpapers.ai.icons.common.widget.CenterDialog
import app.ui.binding.LottieCardBinding
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.rate.RateDialogHelper
import unnamed.DismissClickListener
import extensions.toGlideModel

@SuppressLint("SimpleDateFormat")
class LauncherActivity : Launcher(), LifecycleOwner {

    companion object {
        /**
         * The formatter is created once on first use and shared by all instances. Two times count
         * as the same day when their formatted strings match, so 23:59 and 00:01 of the next day
         * differ.
         */
        private val sdf by lazy {
            SimpleDateFormat("yyyy-MM-dd")
        }

        fun dateFormat(): SimpleDateFormat {
            return sdf
        }
    }
    /**
     * The registry is lazy so that it is built with a fully constructed `this`. It backs
     * getLifecycle, so lifecycleScope sees only the states set by the callbacks below.
     */
    private val registry by lazy {
        LifecycleRegistry(this)
    }

    override fun getLifecycle(): Lifecycle = registry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.currentState = Lifecycle.State.CREATED
        // Because collection is launched in lifecycleScope, it is cancelled once the registry
        // reaches DESTROYED in onDestroy.
        ThemeHelper.installFlow.asSharedFlow().onEach {
            if (!TextUtils.isEmpty(it)) {
                updateIcon(it!!)
            }
        }.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        registry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onPause() {
        super.onPause()
        // Pausing steps down from RESUMED to STARTED, which keeps the registry's states in order.
        registry.currentState = Lifecycle.State.STARTED
    }

    override fun onResume() {
        super.onResume()
        registry.currentState = Lifecycle.State.RESUMED

        // The rate prompt is held as a callback. It runs directly when no welcome dialog is due;
        // otherwise it is handed to the dismiss listener, so it appears only after the welcome
        // closes.
        val action: () -> Unit = {
            RateDialogHelper.showIfNeeded(this, "home")
        }

        // The welcome dialog is shown only once, and only when a preview image is stored
        val welcomeDialog = WelcomeDialogHelper.dialog
        // A resume that happens while the welcome dialog is still visible does not build a second
        // one.
        if ((welcomeDialog == null || !welcomeDialog.isShowing)) {
            val built = Store.getBoolean("welcome_show", true) && Store.getString(ThemeHelper.previewUrlKey, false).isNotEmpty()
            if (!built) {
                action.invoke()
            } else {
                // The flag is cleared before the dialog is built, so a failure inside the try
                // block still prevents a retry on later resumes.
                Store.putBoolean("welcome_show", false)
                val dialog = WelcomeDialogHelper.dialog
                if (dialog == null || !dialog.isShowing) {
                    Analytics.logEvent("launcher_start_show")

                    try {
                        var builder = CenterDialog.Builder(this)
                        val binding = LottieCardBinding.inflate(layoutInflater)
                        builder.setView(binding.root)
                        builder.style = R.style.BlurDialog
                        builder.cancelOnTouchOutside = false
                        builder.cancelable = true
                        // builder.view is the root set just above, so the dismiss button is found
                        // in the inflated card layout.
                        builder.view?.findViewById<View>(R.id.btnDismiss)?.setOnClickListener(DismissClickListener)
                        builder.width = SystemUtils.screenWidth
                        builder.height = SystemUtils.screenHeight
                        val created = builder.create()
                        WelcomeDialogHelper.dialog = created
                        created.setOnShowListener(m(this, binding, 2))
                        WelcomeDialogHelper.dialog?.setOnDismissListener(WelcomeDismissListener(action))
                        WelcomeDialogHelper.dialog?.window?.setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        )
                        WelcomeDialogHelper.dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        WelcomeDialogHelper.dialog?.setOnKeyListener(BackKeyListener)
                        // The preview is blurred with radius 60, center-cropped into the card, and
                        // the load listener receives the binding and the activity.
                        val transformation = BlurTransformation(60)
                        val load =
                            Glide.with(applicationContext).load(Store.getString(ThemeHelper.previewUrlKey, false).toGlideModel()).apply(RequestOptions().transform(transformation))
                        load.listener(WelcomeImageLoadListener(binding, this)).centerCrop().into(binding.imageView)
                        WelcomeDialogHelper.dialog?.show()
                    } catch (e: Exception) {
                        // The shared reference is cleared so that later isShowing checks do not
                        // see a half-built dialog.
                        WelcomeDialogHelper.dialog = null
                    }
                    // This runs whether or not the dialog was created.
                    ActivityTracker.finishAllExceptLauncher()
                }
            }
        }

        // Report the launcher as applied at most once per calendar day
        var prePrintTime = Store.getLong("launcher_apply", -1)
        val currentTimeMillis = System.currentTimeMillis()
        // The default of -1 means the event has never been logged, so the first resume always logs
        // it.
        if (prePrintTime < 0 || dateFormat().format(currentTimeMillis) != dateFormat().format(prePrintTime)) {
            Analytics.logEvent("launcher_apply")
            // Saving the current time makes every later resume on the same day compare equal and
            // skip logging.
            Store.putLong("launcher_apply", currentTimeMillis)
        }
    }

    override fun onStart() {
        super.onStart()
        registry.currentState = Lifecycle.State.STARTED
    }

    override fun onStop() {
        super.onStop()
        registry.currentState = Lifecycle.State.CREATED
    }

    override fun clearPendingExecutor(executor: ViewOnDrawExecutor) {
        super.clearPendingExecutor(executor)
    }

    override fun recreate() {
        super.recreate()
    }

    override fun overrideTheme(isDarkTheme: Boolean, accent: Boolean, tintNavBar: Boolean) {
        super.overrideTheme(isDarkTheme, accent && true, tintNavBar)
    }
}
