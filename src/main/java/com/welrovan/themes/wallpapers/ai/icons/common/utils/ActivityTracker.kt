/*
 * Keeps a process-wide record of open activities and answers queries over it: whether an
 * ad-related or main screen is present, which activity is first or current, and whether one is a
 * launcher screen. It can also finish groups of them. The current activity is held weakly. The
 * activities list holds strong references, so entries stay reachable until removed. Lookups scan
 * the list in order and stop at the first match.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.app.Activity
import android.text.TextUtils
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperPreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import java.lang.ref.WeakReference

object ActivityTracker {
    /**
     * Weak so this field never keeps a closed screen alive; getCurrentActivity returns null once
     * the activity is collected.
     */
    var currentActivityRef: WeakReference<Activity>? = null
    var activities = ArrayList<Activity>()

    fun hasAdActivity(): Boolean {
        activities.forEach {
            val clz = it.componentName.className
            if (!TextUtils.isEmpty(clz)) {
                // Matches the runtime class name against nine fixed substrings, case-sensitively;
                // one hit anywhere in the list is enough.
                if (clz.contains("AdActivity")
                    || clz.contains("applovin")
                    || clz.contains("vungle")
                    || clz.contains("mbridge")
                    || clz.contains("unity")
                    || clz.contains("facebook")
                    || clz.contains("fyber")
                    || clz.contains("bytedance")
                    || clz.contains("startapp")) {
                    return true
                }
            }
        }
        return false
    }

    fun hasMainActivity(): Boolean {
        activities.forEach {
            if (it is MainActivity) {
                return true
            }
        }
        return false
    }

    fun finishAllExceptLauncher() {
        // A list iterator allows removal during the loop. Activities already finishing and
        // LauncherActivity instances stay in the list.
        val iterator = activities.listIterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (!activity.isFinishing && activity !is LauncherActivity) {
                activity.finish()
                iterator.remove()
            }
        }
    }

    fun finishWallpaperPreview() {
        activities.forEach {
            // Only the first unfinished preview is finished, and it is not removed from the list.
            if (!it.isFinishing && it is WallpaperPreviewActivity) {
                it.finish()
                return
            }
        }
    }

    fun getCurrentActivity(): Activity? {
        return currentActivityRef?.get()
    }

    fun getMainActivity(): Activity? {
        activities.forEach {
            if (it is MainActivity) {
                return it
            }
        }
        return null
    }

    fun getFirstActivity(): Activity? {
        return if (activities.isNotEmpty()) activities[0] else null
    }

    fun isLauncherActivity(activity: Activity?): Boolean {
        // A null argument falls back to the current activity; the test is a substring match on the
        // class name.
        val clzActivity = activity ?: getCurrentActivity()
        if (clzActivity != null) {
            val clz = clzActivity.componentName.className
            if (!TextUtils.isEmpty(clz)) {
                if (clz.contains("LauncherActivity")) {
                    return true
                }
            }
        }
        return false
    }
}
