package app.weather.api

import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import d9.f_2
import d9.t

interface WeatherApi {
    /**
     * Each argument is sent under the name in its annotation. lat and lon go as strings, so the
     * caller decides their format.
     */
    @f_2("/v1/api/widget/weather/search")
    suspend fun searchWeather(
        @t("lat") lat: String,
        @t("lon") lon: String,
        @t("params") params: String,
        @t("update") update: Int
    ): Result<WeatherBean>
}
