/*
 * Applies a theme pack and runs the widget-bind and location-permission steps around it, keeping
 * widget-host state between an activity round trip and its result. bindWidget allocates a widget
 * id for one of the app's own providers and either succeeds at once or starts the system bind
 * flow. That result must come back through onBindResult with the same request code.
 * checkLocationPermission and onRequestPermissionsResult form a two-stage location request: fine
 * and coarse under code 1111, then background location under 1112 from Android Q on. loadTheme
 * checks connectivity and pre-downloads the theme's images through Glide; only if every download
 * succeeds does it rewrite stored theme state, reset the launcher database and force a model
 * reload, reporting through its callback.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.launcher3.InstallShortcutReceiver
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherAppWidgetHost
import com.android.launcher3.LauncherModel
import com.android.launcher3.LauncherSettings
import com.android.launcher3.compat.AppWidgetManagerCompat
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.theme.SaveHotseatListTask
import com.welrovan.themes.wallpapers.ai.icons.app.theme.SaveIconListTask
import com.welrovan.themes.wallpapers.ai.icons.app.theme.SaveMapWithKeyTask
import com.welrovan.themes.wallpapers.ai.icons.app.theme.ThemeHelper
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ActivityTracker
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import app.dialog.util.showConfirmDialog
import extensions.toGlideModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeSetViewModel : ViewModel() {

    /**
     * Created in bindWidget and kept so that onBindResult can delete the pending id and retry on
     * the same host; set to null after that retry and in onCleared.
     */
    private var appWidgetHost: LauncherAppWidgetHost? = null
    /**
     * Set by bindWidget to a matching installed provider and reused by onBindResult, so a bind
     * result is only meaningful after bindWidget found a provider.
     */
    private var providerInfo: AppWidgetProviderInfo? = null
    /**
     * Request code given to startBindFlow; onBindResult acts only when the returned request code
     * equals this value.
     */
    private val bindRequestCode = 1
    /**
     * -1 means no id is allocated; any other value is the id currently held on appWidgetHost.
     */
    private var appWidgetId = -1
    val unlockKeyPrefix = "theme_unlock_"

    /**
     * Returns true when binding is already allowed, and false when no provider matched or the
     * system dialog was launched; in the dialog case the caller must forward the activity result
     * to onBindResult.
     */
    fun bindWidget(activity: Activity): Boolean {
        appWidgetHost = LauncherAppWidgetHost(activity)
        val widgets = AppWidgetManager.getInstance(activity).installedProviders
        for (widget in widgets) {
            val classname = widget.provider.className
            // The loop does not break, so if more than one of the three providers is installed,
            // the last one in installedProviders is kept.
            if (classname == Widget2x2Provider::class.java.name
                || classname == Widget4x2Provider::class.java.name
                || classname == Widget4x4Provider::class.java.name
            ) {
                this.providerInfo = widget
            }
        }
        if (providerInfo != null) {
            appWidgetId = appWidgetHost!!.allocateAppWidgetId()
            val options = Bundle()
            val bool = AppWidgetManagerCompat.getInstance(activity)
                .bindAppWidgetIdIfAllowed(appWidgetId, providerInfo, options)
            if (bool) {
                // The id was allocated only to test whether binding is permitted, so it is
                // released at once instead of staying on the host.
                appWidgetHost!!.deleteAppWidgetId(appWidgetId)
                return true
            }
            // The id stays in appWidgetId so that onBindResult can delete it when the dialog
            // returns.
            appWidgetHost!!.startBindFlow(activity, appWidgetId, providerInfo, bindRequestCode)
        }
        return false
    }

    /**
     * Returns true only if fine location is already granted; otherwise it starts a request,
     * possibly after a confirmation dialog, and returns false, with the outcome arriving later in
     * onRequestPermissionsResult under code 1111.
     */
    fun checkLocationPermission(activity: FragmentActivity): Boolean {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The first clause compares two different permission constants, so the result is decided
        // by the checkSelfPermission call for fine location.
        val granted =
            (Manifest.permission.ACCESS_FINE_LOCATION == Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    || ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        if (!granted) {
            //需要展示权限请求理由
            val content = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                R.string.location_permission_description
            } else {
                R.string.location_permission_content_description
            }

            val tip = activity.getString(content)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Before Q, the explanation dialog appears only when the system reports that a
                // rationale should be shown, which is after an earlier denial; otherwise the
                // system request is made directly. From Q on, the dialog is always shown first.
                if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
                    //禁止后再次请求权限的弹窗
                    activity.showConfirmDialog(tip, {
                        // The flag on the application object is set only on the dialog paths, just
                        // before the system permission dialog appears; the direct request before Q
                        // does not set it.
                        LauncherApplication.getContext().ignoreAds = true
                        // The code 1111 must match the code that onRequestPermissionsResult
                        // checks.
                        activity.requestPermissions(permissions, 1111)
                    }, null)
                } else {
                    activity.requestPermissions(permissions, 1111)
                }
            } else {
                activity.showConfirmDialog(tip, {
                    LauncherApplication.getContext().ignoreAds = true
                    activity.requestPermissions(permissions, 1111)
                }, null)
            }
        }
        return granted
    }

    /**
     * The callback receives true when the theme was not applied (no network or a failed download)
     * and false after the theme has been applied and the model reload requested.
     */
    fun loadTheme(theme: ThemePackItem, callback: (Boolean) -> Unit) {
        val mContext: Context? = ActivityTracker.getCurrentActivity()
        // With no tracked activity, the network counts as unavailable, so the call fails at once
        // without touching stored state.
        val isNetworkAvailable = if (mContext != null) {
            var networkInfo: NetworkInfo? = null
            // Any exception while querying connectivity leaves networkInfo null, which is treated
            // as offline.
            try {
                val manager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                networkInfo = manager.activeNetworkInfo
            } catch (e: Exception) {
            }
            networkInfo != null && networkInfo.isConnected
        } else {
            false
        }

        if (!isNetworkAvailable) {
            callback(true)
            return
        }

        // Runs in viewModelScope, so clearing the ViewModel cancels the work at its next
        // suspension point, which can be partway through the apply steps below.
        viewModelScope.launch {
            // Missing content sections become empty lists, so a theme without icons, hotseat or
            // widgets still applies. bgs refers to the same list as widgetConfigs.
            val icons = theme.iconContent?.iconConfigs ?: mutableListOf()
            val hotseats = theme.iconContent?.hotseat ?: mutableListOf()
            val widgetConfigs = theme.widgetContent?.widgetConfigs ?: mutableListOf<WidgetInfo>()
            val bgs = widgetConfigs

            val cacheFutures = mutableListOf<kotlinx.coroutines.Deferred<File?>>()
            var cacheSuccess = true

            // Entries whose target is the app's own package string get their url nulled on the
            // theme's own objects, so they are neither downloaded nor written into the icon map or
            // list later.
            icons.forEach { icon ->
                if (icon.target == "com.welrovan.themes.wallpapers.ai.icons") {
                    icon.apply {
                        url = null
                    }
                }
                val url = icon.url
                if (url != null) {
                    // Each download runs as an async child on IO; Glide's downloadOnly blocks in
                    // get() and returns the cached File, and any exception turns into null, which
                    // later fails the whole load.
                    cacheFutures.add(async(Dispatchers.IO) {
                        val context = LauncherApplication.getContext()
                        try {
                            Glide.with(context).downloadOnly().load(url.toGlideModel()).submit().get()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    })
                }
            }
            // Hotseat entries get the same own-package nulling and download handling as icons.
            hotseats.forEach { hotseat ->
                if (hotseat.target == "com.welrovan.themes.wallpapers.ai.icons") {
                    hotseat.apply {
                        url = null
                    }
                }

                val url = hotseat.url
                if (url != null) {
                    cacheFutures.add(async(Dispatchers.IO) {
                        val context = LauncherApplication.getContext()
                        try {
                            Glide.with(context).downloadOnly().load(url.toGlideModel()).submit().get()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    })
                }
            }

            // Backgrounds are fetched only for theme widgets, each size requested with the pixel
            // width and height that WidgetManager reports for that size.
            bgs.forEach {
                if (it.isThemeWidget()) {
                    // Small
                    val smallUrl = it.bgS
                    if (smallUrl != null) {
                        cacheFutures.add(async(Dispatchers.IO) {
                            val smallSize = WidgetManager.getSizePixels(WidgetSize.SMALL)
                            val context = LauncherApplication.getContext()
                            val mWidth = smallSize.first
                            val mHeight = smallSize.second
                            try {
                                Glide.with(context).downloadOnly().load(smallUrl.toGlideModel()).submit(mWidth, mHeight).get()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        })
                    }

                    // Medium
                    val mediumUrl = it.bgM
                    if (mediumUrl != null) {
                        cacheFutures.add(async(Dispatchers.IO) {
                            val mediumSize = WidgetManager.getSizePixels(WidgetSize.MEDIUM)
                            val context = LauncherApplication.getContext()
                            val mWidth = mediumSize.first
                            val mHeight = mediumSize.second
                            try {
                                Glide.with(context).downloadOnly().load(mediumUrl.toGlideModel()).submit(mWidth, mHeight).get()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        })
                    }

                    // Large
                    val largeUrl = it.bgL
                    if (largeUrl != null) {
                        cacheFutures.add(async(Dispatchers.IO) {
                            val largeSize = WidgetManager.getSizePixels(WidgetSize.LARGE)
                            val context = LauncherApplication.getContext()
                            val mWidth = largeSize.first
                            val mHeight = largeSize.second
                            try {
                                Glide.with(context).downloadOnly().load(largeUrl.toGlideModel()).submit(mWidth, mHeight).get()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        })
                    }
                }
            }

            // The wallpaper image, if present, joins the same list of pending downloads.
            val content = theme.wallContent?.imageUrl
            if (content != null) {
                cacheFutures.add(async(Dispatchers.IO) {
                    val context = LauncherApplication.getContext()
                    try {
                        Glide.with(context).downloadOnly().load(content.toGlideModel()).submit().get()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                })
            }

            // Results are awaited in list order and the first null stops the check; downloads
            // still running remain children of this launch and keep going after the failure
            // callback fires.
            for (future in cacheFutures) {
                val file = future.await()
                if (file == null) {
                    cacheSuccess = false
                    break
                }
            }

            if (!cacheSuccess) {
                // No stored theme state has been changed yet when failure is reported here.
                delay(200)

                callback(true)
                return@launch
            }


            val themeName = theme.title
            if (themeName != null) {
                Store.putString("theme_name", themeName)
            }

            val previewUrl = theme.content?.imageUrl

            // Everything stored for the previous theme is cleared before the new collections are
            // built and saved below: preview URL, the three saved files, the weather style, the
            // in-memory caches and widgetInfo.
            Store.putString(ThemeHelper.previewUrlKey, "")
            Store.deleteSavedObject(ThemeHelper.hotseatFileName)
            Store.deleteSavedObject(ThemeHelper.iconsFileName)
            Store.deleteSavedObject(ThemeHelper.iconMapFileName)
            Store.putStringInProcess(ThemeHelper.weatherKey, "", true)
            ThemeHelper.iconsCache.clear()
            ThemeHelper.iconMapCache.clear()
            ThemeHelper.hotseatCache.clear()
            ThemeHelper.widgetInfo = null

            val iconMap = ThemeHelper.getIconMap()
            val iconList = ThemeHelper.getIconList()
            val hotseatList = ThemeHelper.getHotseatIcons()

            // A map entry needs both a target and a url, while the list takes every non-empty url.
            // For example, target "a" with url "u" gives map a→u and list [u]; an empty target
            // with url "u" adds only to the list.
            icons.forEach {
                val target = it.target
                val url = it.url
                if (target != null && target.isNotEmpty() && url != null && url.isNotEmpty()) {
                    iconMap[target] = url
                }
                if (url != null && url.isNotEmpty()) {
                    iconList.add(url)
                }
            }

            // A hotseat target is added to hotseatList even without a url, so a target "t" with a
            // null url adds "t" only there. Since hotseats are processed after icons, a hotseat
            // url replaces an icon's url for the same target.
            hotseats.forEach {
                val target = it.target
                val url = it.url
                if (target != null && target.isNotEmpty()) {
                    if (url != null && url.isNotEmpty()) {
                        iconMap[target] = url
                    }
                    hotseatList.add(target)
                }
                if (url != null && url.isNotEmpty()) {
                    iconList.add(url)
                }
            }

            val fileName1 = ThemeHelper.iconsFileName
            if (iconList != null) {
                // The save tasks go to a shared executor and are not awaited, so they may still be
                // running when callback(false) is called.
                ExecutorHelper.getCommonExecutor().execute(SaveIconListTask(iconList, fileName1))
            }
            val fileName2 = ThemeHelper.iconMapFileName
            if (iconMap != null) {
                ExecutorHelper.getCommonExecutor().execute(SaveMapWithKeyTask(iconMap, fileName2))
            }
            val fileName3 = ThemeHelper.hotseatFileName
            if (hotseatList != null) {
                ExecutorHelper.getCommonExecutor().execute(SaveHotseatListTask(hotseatList, fileName3))
            }
            // When the theme has no preview, the key keeps the empty value written earlier.
            if (previewUrl != null) {
                Store.putString(ThemeHelper.previewUrlKey, previewUrl)
            }

            // Only the first widget that is both a theme widget and a weather widget is used. If
            // serialising it throws, widgetInfo is still set, but the weather key keeps the empty
            // value written earlier.
            withContext(Dispatchers.IO) {
                for (info in widgetConfigs) {
                    if (info.isThemeWidget() && info.isWeather()) {
                        ThemeHelper.widgetInfo = info
                        try {
                            val jsonStyle = Store.getGson().toJson(info)
                            Store.putStringInProcess(ThemeHelper.weatherKey, jsonStyle, true)
                        } catch (t: Throwable) {
                        }
                        break
                    }
                }
            }



            // Database reset: clears the in-memory data model and asks the launcher settings
            // provider to create an empty database; widgets are then bound and saved into that
            // fresh state.
            val setDbDefer = async(Dispatchers.IO) {
                LauncherModel.sBgDataModel.clear()
                LauncherApplication.getContext().contentResolver
                    ?.call(LauncherSettings.Settings.CONTENT_URI, "create_empty_db", null, null)

                delay(100)

                val add2x2News = ArrayList<WidgetInfo>()
                val add4x2News = ArrayList<WidgetInfo>()
                val add4x4News = ArrayList<WidgetInfo>()
                bgs.forEach {
                    if (it.isThemeWidget()) {
                        // widgetSize 0, 1 and 2 select the 2x2, 4x2 and 4x4 lists; any other value
                        // leaves the widget out of both binding and saving.
                        when (it.widgetSize) {
                            0 -> {
                                add2x2News.add(it)
                            }

                            1 -> {
                                add4x2News.add(it)
                            }

                            2 -> {
                                add4x4News.add(it)
                            }
                        }
                    }
                }
                val context = LauncherApplication.getContext()
                val widgets = AppWidgetManager.getInstance(context).installedProviders
                val idp = LauncherAppState.getInstance(context).invariantDeviceProfile
                val widgetManager = AppWidgetManagerCompat.getInstance(context)
                // Each list is bound through the installed provider with the matching class name;
                // a list whose provider is not installed is not bound but is still passed to
                // saveWidgets.
                widgets.forEach {
                    val classname = it.provider.className
                    if (classname == Widget4x2Provider::class.java.name) {
                        ThemeHelper.bindWidgets(context, it, idp, add4x2News, widgetManager)
                    }
                    if (classname == Widget4x4Provider::class.java.name) {
                        ThemeHelper.bindWidgets(context, it, idp, add4x4News, widgetManager)
                    }
                    if (classname == Widget2x2Provider::class.java.name) {
                        ThemeHelper.bindWidgets(context, it, idp, add2x2News, widgetManager)
                    }
                }
                WidgetManager.saveWidgets(add2x2News, add4x2News, add4x4News)
                InstallShortcutReceiver.a(context)

                delay(500)

                // onThemeApplied runs on IO after the pause and before the model reload below.
                ThemeHelper.onThemeApplied()
            }

            // The await only orders the reload after the database work; if no LauncherAppState
            // instance exists, no reload happens, but callback(false) is still called.
            setDbDefer.await().let {
                val app = LauncherAppState.getInstanceNoCreate()
                app?.model?.forceReload()
            }
            callback(false)
        }
    }

    /**
     * Returns true whenever the request code is this ViewModel's bind code, meaning the result was
     * consumed. It discards the id from the dialog, allocates a fresh one and retests binding,
     * then releases it and resets the host, so a later bind needs a new bindWidget call.
     */
    fun onBindResult(requestCode: Int, callback: () -> Unit): Boolean {
        if (requestCode == bindRequestCode) {
            appWidgetHost?.deleteAppWidgetId(appWidgetId)
            appWidgetId = -1
            // With no host, for example after onCleared or an earlier result, the id stays -1 and
            // nothing else happens, though true is still returned.
            appWidgetId = appWidgetHost?.allocateAppWidgetId() ?: -1
            if (appWidgetId != -1) {
                val context = LauncherApplication.getContext()
                val bool = AppWidgetManagerCompat.getInstance(context)
                    .bindAppWidgetIdIfAllowed(appWidgetId, providerInfo, Bundle())
                appWidgetHost?.deleteAppWidgetId(appWidgetId)
                appWidgetHost = null
                appWidgetId = -1
                if (bool) {
                    callback()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.lib_widget_check),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            return true
        }
        return false
    }

    /**
     * Code 1111 is the fine/coarse request from checkLocationPermission, and 1112 is the follow-up
     * background request made here.
     */
    fun onRequestPermissionsResult(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        callback: () -> Unit
    ) {
        if (requestCode == 1111) {
            // Only the first result is checked, which is fine location because it comes first in
            // the requested array.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Before Q the flow ends with the callback; from Q on, the callback waits for the
                // background-location result under 1112.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    callback()
                } else {
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        1112
                    )
                }
            } else {
                //授权失败，判断是否禁止了权限
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // A false rationale after a denial means the system will not show the request
                    // again, so the user is sent to app settings: through a confirmation dialog
                    // before Q and directly from Q on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        activity.showConfirmDialog(
                            activity.getString(R.string.location_permission_description),
                            {
                                SystemUtils.openAppSettings(activity)
                            },
                            null
                        )
                    } else {
                        SystemUtils.openAppSettings(activity)
                    }
                }
            }
        }
        if (requestCode == 1112) {
            // Runs for any 1112 result, whether or not background location was granted.
            callback()
        }
    }

    override fun onCleared() {
        // Only the reference is dropped; an onBindResult arriving afterwards finds no host and
        // does nothing beyond returning true.
        appWidgetHost = null
        super.onCleared()
    }

}
