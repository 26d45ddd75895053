package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GlideUtils {
    /**
     * Runs on IO because get() blocks until the load ends. Any exception is printed and returns
     * false.
     */
    suspend fun download(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        val file = try {
            com.bumptech.glide.c_2.b(context).c(context).g().A().U(r.c_2.S(url)).Y().get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        file != null
    }

    /**
     * Same blocking get() on IO with an extra request option. It is true only when a file comes
     * back.
     */
    suspend fun isCache(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        val file = try {
            com.bumptech.glide.c_2.b(context).c(context).g().U(r.c_2.S(url)).A().J_2(
                com.bumptech.glide.request.h_2().n()
            ).Y().get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        file != null
    }
}
