/*
 * Declares one suspending Retrofit GET that searches weather by latitude and longitude strings and
 * returns a Result of WeatherBean.
 */
package app.weather.api

import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherApi {
    /**
     * Retrofit leaves the params query out entirely when it is null.
     */
    @GET("/v1/api/widget/weather/search")
    suspend fun searchWeather(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("params") params: String?,
        @Query("update") update: Int
    ): Result<WeatherBean>
}
