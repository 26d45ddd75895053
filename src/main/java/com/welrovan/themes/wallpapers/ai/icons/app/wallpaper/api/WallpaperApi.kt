package com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.api

import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.model.WallpaperDetail
import com.welrovan.themes.wallpapers.ai.icons.common.model.PageDataSet
import com.zalrara.network.bean.Result
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The backend's wallpaper routes. Pages start at [offset]; the answer's `offset` is where the
 * next page starts.
 */
interface WallpaperApi {
    @GET("/v1/api/wallpaper/page")
    suspend fun fetchPage(@Query("offset") offset: Int, @Query("limit") limit: Int): Result<PageDataSet>

    @GET("/v1/api/wallpaper/detail")
    suspend fun getWallpaperDetail(@Query("id") id: String): Result<WallpaperDetail>
}
