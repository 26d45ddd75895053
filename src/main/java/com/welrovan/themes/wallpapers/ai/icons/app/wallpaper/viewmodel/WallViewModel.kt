/*
 * Fetches pages of sections from WallpaperApi on the IO dispatcher and publishes each result, or
 * an empty set on failure, through a shared flow for the UI. pageOffset carries the paging
 * position between calls: a fresh load starts at zero, and each success stores the offset the
 * response returns for the next load-more. The flow has no replay, so a result emitted while
 * nothing collects is lost.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.viewmodel

import androidx.lifecycle.ViewModel

import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.api.WallpaperApi
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageDataSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

class WallViewModel : ViewModel() {

    private val mutableData = MutableSharedFlow<PageDataSet?>()
    val data = mutableData.asSharedFlow()

    private var pageOffset = 0

    suspend fun loadData(isLoadMore: Boolean) {
        withContext(Dispatchers.IO) {
            val startOffset = if (isLoadMore) pageOffset else 0
            try {
                if (!isLoadMore) {
                    pageOffset = 0
                }
                // Look up the cached Retrofit service, creating and caching it on first use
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
                // Requests 20 items from the current offset. If no service could be created, the
                // cast throws and the catch below emits an empty set.
                val result = (service as WallpaperApi).fetchPage(pageOffset, 20)
                if (result.data?.sections == null) {
                    result.data = PageDataSet(emptyList())
                }
                val items = result.data?.sections?.toList() ?: emptyList()
                result.data?.isLoadMore = isLoadMore
                // An empty page marks the end of paging: a response with zero sections sets
                // hasLoadMore to false.
                result.data?.hasLoadMore = items.isNotEmpty()
                pageOffset = result.data?.offset ?: -1

                withContext(Dispatchers.Main) {
                    mutableData.emit(result.data)
                }
            } catch (t: Exception) {
                // Keeps the offset the failed request used, so the next load asks for the same page.
                pageOffset = startOffset
                withContext(Dispatchers.Main) {
                    // The empty set keeps the caller's isLoadMore value and reports that no more
                    // pages follow.
                    mutableData.emit(PageDataSet(arrayListOf(), isLoadMore, false))
                }
            }
        }
    }

}
