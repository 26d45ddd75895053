/*
 * Holds at most one pending push target in shared mutable fields and, when called from
 * MainActivity, opens the matching theme or wallpaper preview. openDetailActivity checks that an
 * id and type are stored, sends type "1" down the theme path and "0" down the wallpaper path, then
 * clears the fields. Each path gets a Retrofit service from ApiClient's cache, fetches the detail,
 * logs a click event, emits the item on the preview activity's flow, then opens a preview dialog
 * or the preview activity.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.push

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackDetail
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.model.WallpaperDetail
import com.welrovan.themes.wallpapers.ai.icons.common.ab.isPreviewDialogShow
import com.welrovan.themes.wallpapers.ai.icons.common.dialog.PreviewDialogFragment
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import kotlinx.coroutines.launch
import com.welrovan.themes.wallpapers.ai.icons.app.theme.api.ThemeApi
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.api.WallpaperApi
import analytics.Analytics

object PushHelper {
    /**
     * Set to true by openDetailActivity once a stored push passes the hasExistPush check.
     */
    var pushPending = false

    var pendingIndex = -1

    /**
     * An empty pushId or pushType means no push is waiting; see hasExistPush.
     */
    var pushId = ""
    var pushType = ""
    var pushTarget = ""

    suspend fun openDetailActivity(activity: MainActivity) {
        if (!hasExistPush()) return
        pushPending = true
        try {
            // Any type other than "1" or "0" opens nothing, but the fields are still cleared in
            // finally.
            if ("1" == pushType) {
                startThemeDetail(activity, pushId)
            } else if ("0" == pushType) {
                startWallpaperDetail(activity, pushId)
            }
        } catch (e: Exception) {
            // failures are ignored; the pending push is cleared either way
        } finally {
            // Runs only after the suspending detail request finishes, so the fields stay set while
            // it is in flight.
            resetPush()
        }
    }

    private fun resetPush() {
        pushId = ""
        pushType = ""
        pushTarget = ""
    }

    suspend fun startThemeDetail(activity: MainActivity, themeId: String) {
        // reuse the cached Retrofit service, creating it on first use
        val name = ThemeApi::class.java.name
        // A null serviceCache or retrofit leaves service null at this point.
        var service: Any? = ApiClient.serviceCache?.get(name)
        if (service == null) {
            try {
                service = ApiClient.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    ApiClient.serviceCache?.put(name, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If no service was obtained, this cast throws; when called from openDetailActivity, its
        // catch absorbs that.
        val network = service as ThemeApi
        val api = network.getThemePackDetail(themeId)
        // When data is null, nothing is logged or opened.
        api.data?.let { detail ->
            Analytics.logEvent("theme", "click", Bundle().apply {
                putString("name", detail.item.title)
            })
            // The emit runs in its own coroutine and is not awaited before the dialog or activity
            // opens.
            activity.lifecycleScope.launch {
                ThemePreviewActivity.packFlow.emit(detail.item)
            }
            // A premium user always gets the activity; a non-premium user gets the dialog only
            // when isPreviewDialogShow is true.
            if (!isPremium() && isPreviewDialogShow()) {
                PreviewDialogFragment.showThemePreview(
                    activity.supportFragmentManager, detail.item
                )
            } else {
                ThemePreviewActivity.starter.start(activity)
            }
        }
    }

    /**
     * Same steps as startThemeDetail, using WallpaperApi, itemFlow and the wallpaper dialog.
     */
    suspend fun startWallpaperDetail(activity: MainActivity, wallpaperId: String) {
        // reuse the cached Retrofit service, creating it on first use
        val name = WallpaperApi::class.java.name
        var service: Any? = ApiClient.serviceCache?.get(name)
        if (service == null) {
            try {
                service = ApiClient.retrofit?.create(WallpaperApi::class.java)
                if (service != null) {
                    ApiClient.serviceCache?.put(name, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val network = service as WallpaperApi
        val api = network.getWallpaperDetail(wallpaperId)
        api.data?.let { detail ->
            Analytics.logEvent("wallpaper", "click", Bundle().apply {
                putString("name", detail.item.title)
            })
            activity.lifecycleScope.launch {
                WallpaperPreviewActivity.itemFlow.emit(detail.item)
            }
            if (!isPremium() && isPreviewDialogShow()) {
                PreviewDialogFragment.showWallpaperPreview(
                    activity.supportFragmentManager, detail.item
                )
            } else {
                WallpaperPreviewActivity.start(activity)
            }
        }
    }

    fun hasExistPush(): Boolean {
        return pushId.isNotEmpty() && pushType.isNotEmpty()
    }

}
