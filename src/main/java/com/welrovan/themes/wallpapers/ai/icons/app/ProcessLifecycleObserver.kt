/*
 * Refreshes widget weather when the observed lifecycle starts and arms the splash relaunch flags
 * when it stops. onStart acts only when WeatherHelper.needsUpdate(false) is true. It then uses
 * cached weather or first asks for a low-power location fix, and every path ends in the same
 * callback. onStop writes showAppOpenAds and lastShownTime on the shared LauncherApplication,
 * which ActivityCallbacks.onActivityResumed reads.
 */
package com.welrovan.themes.wallpapers.ai.icons.app

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.alarm.AlarmCancelUtil
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.NeverCancelledToken
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherLocationFallbackListener
import com.welrovan.themes.wallpapers.ai.icons.manager.GetCurrentLocationCallback
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateTask
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import unnamed.MessageBuilder

/**
 * @Description: App生命周期监听
 */
class ProcessLifecycleObserver(val application: LauncherApplication) :
    DefaultLifecycleObserver {

    @SuppressLint("MissingPermission")
    override fun onStart(owner: LifecycleOwner) {
        if (WeatherHelper.needsUpdate(false)) {
            // A null result does nothing. Otherwise the alarm is cancelled and a widget weather
            // update is queued on the common executor.
            val callback: (WeatherBean?) -> Unit = { weatherData ->
                if (weatherData != null) {
                    AlarmCancelUtil.cancelAlarm(application)
                    ExecutorHelper.getCommonExecutor().execute(
                        WidgetUpdateTask(
                            "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE",
                            "android.iconchanger.widget.action.ACTION_WEATHER_UPDATE",
                            "weather",
                            LauncherApplication.context,
                            0,
                            0,
                            null
                        )
                    )
                }
            }
            try {
                // When needsUpdate(true) is false, cached weather is enough and no location is
                // requested.
                if (!WeatherHelper.needsUpdate(true)) {
                    callback(WeatherHelper.getCurrentWeather())
                } else {
                    // The fix is requested with a token that is never cancelled. The success and
                    // failure listeners both get the same callback.
                    LocationServices.getFusedLocationProviderClient(LauncherApplication.context)
                        .getCurrentLocation(
                            LocationRequest.PRIORITY_LOW_POWER,
                            NeverCancelledToken()
                        )
                        .addOnSuccessListener(GetCurrentLocationCallback(callback)::invoke)
                        .addOnFailureListener(WeatherLocationFallbackListener(callback))
                }
            } catch (e: Exception) {
                // Any exception while starting the request falls back to cached weather.
                callback(WeatherHelper.getCurrentWeather())
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val hasLauncherActivity = ActivityTracker.activities.any { activity ->
            val className = activity.componentName.className
            !TextUtils.isEmpty(className) && className.contains("LauncherActivity", false)
        }
        // If no tracked activity's class name contains LauncherActivity, stopping arms the splash
        // relaunch and stamps the time used by the 1000 ms check.
        if (!hasLauncherActivity) {
            application.showAppOpenAds = true
            application.lastShownTime = System.currentTimeMillis()
        }
        MessageBuilder.newBuilder("ProcessLifecycleOwner onStop  showAppOpenAds = ")
            .append(application.showAppOpenAds)
            .toString()
    }
}
