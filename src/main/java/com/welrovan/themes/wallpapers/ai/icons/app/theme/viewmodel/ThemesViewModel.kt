/*
 * Loads theme sections in pages of 20 on the IO dispatcher and publishes each page, or an empty
 * page after any failure, through a shared flow on the main thread. Calling loadData(false)
 * restarts at offset zero, and each successful response replaces the offset for the next call. The
 * flow keeps no replay, so pages emitted while nobody collects are lost.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme.viewmodel

import androidx.lifecycle.ViewModel
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.app.theme.api.ThemeApi
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ThemesViewModel : ViewModel() {
    private val mutableFlow = MutableSharedFlow<ThemePackData?>()
    /**
     * Start of the next page request, taken from the server response rather than counted locally.
     */
    private var offset = 0
    val flow = mutableFlow.asSharedFlow()
    suspend fun loadData(isLoadMore: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                if (!isLoadMore) offset = 0
                // Reuse the cached Retrofit service, or create and cache it
                val apiName = ThemeApi::class.java.name
                val cached = ApiClient.serviceCache?.get(apiName)
                val api: ThemeApi = if (cached != null) {
                    cached as ThemeApi
                } else {
                    var service: Any? = null
                    try {
                        service = ApiClient.retrofit?.create(ThemeApi::class.java)
                        if (service != null) {
                            ApiClient.serviceCache?.put(apiName, service)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A null service fails this cast, and the outer catch then emits an empty
                    // page.
                    service as ThemeApi
                }
                val response = api.fetchThemes(offset, 20)
                // Missing data or sections become an empty list, so the flags below can always be
                // set.
                if (response.data == null || response.data?.sections == null) {
                    response.data = ThemePackData(emptyList())
                }
                val sections = response.data?.sections ?: emptyList()
                response.data?.isLoadMore = isLoadMore
                // An empty page marks the end, so the UI stops asking for more.
                response.data?.hasLoadMore = sections.isNotEmpty()
                // A response offset of 40 makes the next load request from 40; a missing offset
                // gives -1.
                offset = response.data?.offset ?: -1
                withContext(Dispatchers.Main) {
                    mutableFlow.emit(response.data)
                }
            } catch (ex: Exception) {
                // Keeps the offset of the failed page for a retry, never below zero: 40 stays 40, -1 becomes 0.
                offset = if (offset >= 0) {
                    offset
                } else {
                    0
                }
                withContext(Dispatchers.Main) {
                    // Emits an empty page that keeps the caller's load-more mode and sets
                    // hasLoadMore to false, so paging stops after a failure.
                    mutableFlow.emit(ThemePackData(mutableListOf(), isLoadMore, false))
                }
            }
        }
    }
}
