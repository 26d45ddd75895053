package com.welrovan.themes.wallpapers.ai.icons.common.api

import retrofit2.http.GET

interface CommonApi {
    /** The server's clock, in seconds. */
    @GET("/v1/api/time")
    suspend fun getServerTime(): ServerTime
}

class ServerTime(val unixtime: Long)
