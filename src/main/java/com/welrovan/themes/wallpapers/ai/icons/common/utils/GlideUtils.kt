/*
 * Checks whether an image URL can be fetched, or is already cached, through Glide on the IO
 * dispatcher. Each check returns true when a file comes back and false on any exception.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import extensions.toGlideModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GlideUtils {
    suspend fun download(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        val file = try {
            // submit().get() blocks until the download ends, which is why the work runs on
            // Dispatchers.IO.
            Glide.with(context).downloadOnly().load(url.toGlideModel()).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        file != null
    }

    suspend fun isCache(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        val file = try {
            // With cache-only retrieval the load fails rather than fetching, so false means either
            // not cached or a load error.
            Glide.with(context).downloadOnly().load(url.toGlideModel()).apply(
                RequestOptions().onlyRetrieveFromCache(true)
            ).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        file != null
    }
}
