package com.welrovan.themes.wallpapers.ai.icons.app.theme.api

import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackData
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackDetail
import com.zalrara.network.bean.Result
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The backend's theme routes. Pages start at [offset]; the answer's `offset` is where the next
 * page starts.
 */
interface ThemeApi {
    /** The theme tab's catalogue: sections of themes, icon packs, widgets and wallpapers. */
    @GET("/v1/api/theme/home")
    suspend fun fetchThemes(@Query("offset") offset: Int, @Query("limit") limit: Int): Result<ThemePackData>

    /** Themes only, in one section. */
    @GET("/v1/api/theme/list")
    suspend fun getThemeList(@Query("offset") offset: Int, @Query("limit") limit: Int): Result<ThemePackData>

    @GET("/v1/api/theme/detail")
    suspend fun getThemePackDetail(@Query("key") key: String): Result<ThemePackDetail>
}
