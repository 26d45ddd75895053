/*
 * Sets up process-wide state at launch and decides when returning to the app should reopen the
 * splash screen. onCreate stores this instance in the companion, loads the subscription flags and
 * compares the stored version code to spot a first install or an upgrade. It then queues idle-time
 * startup tasks and registers the widget broadcast receivers once fonts report loaded.
 * ActivityCallbacks keeps ActivityTracker's list and current activity up to date. The three ad
 * fields are shared with ProcessLifecycleObserver: its onStop arms showAppOpenAds and stamps
 * lastShownTime, and onActivityResumed here consumes them.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import androidx.activity.f_2
import androidx.multidex.MultiDexApplication
import app.alarm.ReceiverRegistry
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.lifeMemberPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.DefaultScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IdleTaskQueue
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.LoadMoreView
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateHelper
import com.welrovan.themes.wallpapers.ai.icons.receiver.EpReceiver
import com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver
import kotlinx.coroutines.launch
import loadmore.DefaultLoadMoreView
import repository.GemsRepository
import java.lang.ref.WeakReference
import unnamed.MessageBuilder

/**
 * @Description: 全局变量
 */
class LauncherApplication : MultiDexApplication() {
    /**
     * Armed when the app stops or a launcher activity resumes. Consumed on the next resume of an
     * app activity.
     */
    var showAppOpenAds = false
    /**
     * When true, the next armed resume is skipped. Any app-activity resume clears it.
     */
    var ignoreAds = false
    /**
     * Wall-clock milliseconds when showAppOpenAds was last armed. Resumes within 1000 ms of it
     * open nothing.
     */
    var lastShownTime = 0L

    /**
     * Puts the three ad fields back to their initial values.
     */
    fun resetAdState() {
        this.showAppOpenAds = false
        this.ignoreAds = false
        this.lastShownTime = 0L
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if (base != null) {
            // Runs on the common executor, and only when a base context was supplied.
            ExecutorHelper.getCommonExecutor().execute(f_2(base, 12))
        }
    }

    override fun onCreate() {
        super.onCreate()
        val application_mContext = this
        // Set before anything else so the companion accessors and the code below can read it.
        // Reading them earlier throws, because the property is lateinit.
        context = this
        GemsRepository.repository.initialize()
        subscribed = Store.getBoolean("key_subs", false)
        lifeMemberPremium = Store.getBoolean("key_life_member_premium", false)
        // Detect a first install or an upgrade from the stored version code
        val versionCode = Store.getInt("APP_VERSIONCODE", 0)
        // Worked cases: stored 0 gives isInitialized true and isChecked false; stored 250 gives
        // false and true; stored 263 gives both false.
        SystemUtils.isChecked = false
        SystemUtils.isInitialized = versionCode == 0
        if (263 > versionCode) {
            SystemUtils.isChecked = versionCode != 0
        }
        // Written on every launch, so the first-install and upgrade flags hold for this process
        // only.
        Store.putInt("APP_VERSIONCODE", 263)
        if (SystemUtils.isInitialized) {
            // A first install starts with 10 gems.
            GemsRepository.repository.addGems(10)
        }
        DefaultLoadMoreView.loadMoreView = LoadMoreView()
        registerActivityLifecycleCallbacks(ActivityCallbacks())
        val idleQueue = IdleTaskQueue()
        idleQueue.tasks.add(AddProcessLifecycleObserverTask(application_mContext))
        idleQueue.tasks.add(InitFontTask())
        idleQueue.tasks.add(BillingTask())
        idleQueue.tasks.add(HookHelperTask())
        // The tasks are added in this order and run from the main thread's idle handler. They wait
        // until the queue has no pending messages instead of running inside onCreate.
        Looper.myQueue().addIdleHandler(idleQueue.idleHandler)
        DefaultScope.launch {
            WidgetManager.fontsLoaded.collect {
                if (it) {
                    // The null checks keep each receiver registered at most once, even if
                    // fontsLoaded emits true again. A registration error is swallowed.
                    if (ReceiverRegistry.widgetReceiver == null) {
                        ReceiverRegistry.widgetReceiver = WidgetReceiver()
                        val filter = IntentFilter().apply {
                            addAction("android.iconchanger.widget.action.ACTION_TIME_TICK")
                            addAction("android.intent.action.TIME_SET")
                            addAction("android.intent.action.USER_PRESENT")
                            addAction("android.intent.action.TIMEZONE_CHANGED")
                            addAction("android.intent.action.LOCALE_CHANGED")
                        }
                        try {
                            // API 33 and above use the overload that takes receiver flags.
                            if (Build.VERSION.SDK_INT >= 33) {
                                context.registerReceiver(ReceiverRegistry.widgetReceiver, filter, 4)
                            } else {
                                context.registerReceiver(ReceiverRegistry.widgetReceiver, filter)
                            }
                        } catch (_: Exception) {
                        }
                    }
                    if (ReceiverRegistry.epReceiver == null) {
                        ReceiverRegistry.epReceiver = EpReceiver()
                        val filter = IntentFilter().apply {
                            addAction("android.intent.action.BATTERY_CHANGED")
                            addAction("android.bluetooth.adapter.action.STATE_CHANGED")
                            addAction("android.net.wifi.WIFI_STATE_CHANGED")
                        }
                        try {
                            context.registerReceiver(ReceiverRegistry.epReceiver, filter)
                        } catch (_: Exception) {
                        }
                    }
                    // Widget broadcasts are dropped until the fonts load, so every widget is
                    // drawn once now.
                    WidgetUpdateHelper.updateAllWidgets(null)
                }
            }
        }
        SystemUtils.initGAID(context)
    }

    /**
     * The lateinit context is the only store. Every accessor below returns it.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("contextValue")
        lateinit var context: LauncherApplication

        /** The same Application object, under the other names its callers use. */
        @get:JvmName("instanceValue")
        val instance: LauncherApplication get() = context

        fun getInstance(): LauncherApplication = context

        fun getContext(): LauncherApplication = context

        fun instance(): LauncherApplication = context

        fun context(): LauncherApplication = context
    }

    /**
     * Runs on every activity transition. Resume is where the splash relaunch is decided.
     */
    inner class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityTracker.activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // Drops the old weak reference before replacing it, so the tracker holds only the
            // newly resumed activity.
            ActivityTracker.currentActivityRef?.apply {
                clear()
                ActivityTracker.currentActivityRef = null
            }
            ActivityTracker.currentActivityRef = WeakReference(activity)
            if(ActivityTracker.isLauncherActivity(activity)){
                showAppOpenAds = true
                lastShownTime = System.currentTimeMillis()
            } else {
                val className: String = activity.componentName.className
                // Only class names containing one of these texts are handled. Other activities
                // leave the flags untouched.
                if(!TextUtils.isEmpty(className) && (className.contains("com.welrovan.themes.wallpapers.ai.icons", false) || className.contains("GemsCenterActivity", false))){
                    MessageBuilder.newBuilder("onActivityResumed isApp  showAppOpenAds = ")
                        .append(showAppOpenAds)
                        .append("   ignoreAds = ")
                        .append(ignoreAds)
                        .toString()
                    if (showAppOpenAds) {
                        // Example: armed at 5000 ms and resumed at 5600 ms gives 600, which is
                        // under 1000, so both flags clear and nothing opens. Resumed at 8000 ms,
                        // it goes on.
                        if (System.currentTimeMillis() - lastShownTime < 1000
                            || ignoreAds || isPremium()
                        ) {
                            ignoreAds = false
                            showAppOpenAds = false
                            return
                        }
                        // Disarmed before the remaining checks, so a case skipped below does not
                        // relaunch on a later resume.
                        showAppOpenAds = false
                        if (ActivityTracker.getCurrentActivity() is SplashActivity) {
                            return
                        }
                        if (ActivityTracker.hasAdActivity()) {
                            return
                        }
                        if(ActivityTracker.hasMainActivity()){
                            val intent = Intent(context, SplashActivity::class.java)
                            intent.putExtra("source", "background")
                            // NEW_TASK is needed because the start comes from the Application
                            // context rather than an activity. CLEAR_TOP removes any activities
                            // above an existing splash.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    } else {
                        ignoreAds = false
                    }
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        /**
         * Ends the first-install and upgrade flags once the last tracked activity is gone or
         * MainActivity is destroyed.
         */
        override fun onActivityDestroyed(activity: Activity) {
            ActivityTracker.activities.remove(activity)
            if (SystemUtils.isInitialized) {
                if (ActivityTracker.activities.size == 0 || activity is MainActivity) {
                    SystemUtils.isInitialized = false
                }
            }
            if (SystemUtils.isChecked) {
                if (ActivityTracker.activities.size == 0 || activity is MainActivity) {
                    SystemUtils.isChecked = false
                }
            }
        }
    }
}
