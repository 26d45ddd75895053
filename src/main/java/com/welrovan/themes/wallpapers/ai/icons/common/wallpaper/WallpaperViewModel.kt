/*
 * Sets an image from a URL as the home screen wallpaper, the lock screen wallpaper or both, and
 * reports each outcome through a shared flow. Each request downloads the image on the IO
 * dispatcher, prepares the target files on the Default dispatcher and applies them through
 * WallpaperManager. If applying fails, the image is shared instead. The downloaded file is deleted
 * unless it was shared. A separate pair of methods writes and reads per-key unlock flags in Store
 * under one key prefix.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.wallpaper

import android.app.WallpaperManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import extensions.toGlideModel
import java.io.File

class WallpaperViewModel : ViewModel() {

    // Emits whether setting the wallpaper succeeded, together with the requested type.
    private val unlockEvents = MutableSharedFlow<Pair<Boolean, String?>>()
    /**
     * The flow has no replay, so a result emitted while nothing is collecting is lost; collectors
     * must be active before a request starts.
     */
    val unlockFlow: SharedFlow<Pair<Boolean, String?>> = unlockEvents.asSharedFlow()

    private val prefix = "wallpaper_unlock_"

    /**
     * Any other type, including null, does nothing and emits no result.
     */
    fun setWallpaperAndLockScreenOf(context: Context, imageUrl: String, type: String?) {
        if (type == "wallpaper") {
            setWallpaper(context, WallpaperManager.FLAG_SYSTEM, imageUrl, type)
        } else if (type == "lockscreen") {
            setWallpaper(context, WallpaperManager.FLAG_LOCK, imageUrl, type)
        } else if (type == "both") {
            // The combined case uses one coroutine, so both screens are set from a single
            // download.
            viewModelScope.launch {
                setWallpaperAndLockScreen(context, imageUrl, type)
            }
        }
    }

    fun isUnlocked(key: String): Boolean {
        // Keys are stored with the prefix, so key "a" is read from "wallpaper_unlock_a"; a missing
        // key reads as false.
        return Store.getBoolean(prefix + key, false)
    }

    fun setWallpaper(context: Context, which: Int, imageUrl: String, type: String?) {
        // Only FLAG_SYSTEM, FLAG_LOCK or their sum pass this check; any other value returns
        // without emitting a result.
        if (which != WallpaperManager.FLAG_SYSTEM && which != WallpaperManager.FLAG_LOCK && which != WallpaperManager.FLAG_SYSTEM + WallpaperManager.FLAG_LOCK) return
        viewModelScope.launch {
            var isSetSuccess = false
            // If the download returns null, setting and sharing are skipped and false is emitted
            // with the type.
            val file = withContext(Dispatchers.IO) { download(context, imageUrl) }
            if (file != null) {

                val targetWallpaperFiles = withContext(Dispatchers.Default) {
                    transformationTargetWallpaperFiles(context, file)
                }

                isSetSuccess = withContext(Dispatchers.IO) {
                    setWallpaperByWallpaperManager(context, targetWallpaperFiles, which)
                }
            }

            // Fall back to sharing the image when the wallpaper could not be set directly.
            var isShared = false
            if (!isSetSuccess && file != null) {
                isShared = WallpaperUtils.shareImage(context, file)
                // A successful share is reported as success, so a true result does not prove that
                // the wallpaper changed.
                isSetSuccess = isShared
            }

            if (file != null && !isShared) {
                // The file is deleted after setting has used it; a shared file is kept for the receiving app.
                withContext(Dispatchers.IO) { file.delete() }
            }
            // This emit runs on every path through the coroutine that gets past the flag check.
            unlockEvents.emit(Pair(isSetSuccess, type))
        }
    }

    /**
     * This applies the same steps as setWallpaper, but to both screens in turn on the same
     * prepared files.
     */
    private suspend fun setWallpaperAndLockScreen(context: Context, imageUrl: String, type: String?) {
        var isSetSuccess = false
        val file = withContext(Dispatchers.IO) { download(context, imageUrl) }
        if (file != null) {
            val targetWallpaperFiles = withContext(Dispatchers.Default) {
                transformationTargetWallpaperFiles(context, file)
            }
            // Only the lock screen result decides the success.
            withContext(Dispatchers.IO) {
                // This call's result is discarded, so a home screen that is set while the lock
                // screen fails still leads to sharing.
                setWallpaperByWallpaperManager(
                    context, targetWallpaperFiles, WallpaperManager.FLAG_SYSTEM
                )
            }
            isSetSuccess = withContext(Dispatchers.IO) {
                setWallpaperByWallpaperManager(
                    context, targetWallpaperFiles, WallpaperManager.FLAG_LOCK
                )
            }
        }

        var isShared = false
        if (!isSetSuccess && file != null) {
            isShared = WallpaperUtils.shareImage(context, file)
            isSetSuccess = isShared
        }

        if (file != null && !isShared) {
            withContext(Dispatchers.IO) { file.delete() }
        }

        unlockEvents.emit(Pair(isSetSuccess, type))
    }

    // Blocking download through Glide; returns null on any failure.
    private fun download(context: Context, url: String): File? {
        try {
            // submit().get() blocks the calling thread until Glide finishes, which is why callers
            // run this on the IO dispatcher.
            return Glide.with(context)
                .asFile()
                .load(url.toGlideModel())
                .centerCrop()
                .submit()
                .get()
        } catch (e: Exception) {
        }
        return null
    }

    fun markUnlocked(key: String) {
        // Writing true under the prefixed key makes isUnlocked return true for the same key.
        Store.putBoolean(prefix + key, true)
    }
}
