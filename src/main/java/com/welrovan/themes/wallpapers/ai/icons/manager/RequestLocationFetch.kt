/*
 * Fetches weather for the best known coordinates and hands the outcome to a main-thread handler
 * that receives the update callback. It prefers WeatherHelper.lastLocation and falls back to the
 * lat/lon of the stored current weather. It reuses or creates a WeatherApi service in
 * ApiClient.serviceCache before making the request. Each outcome goes to its own handler: no
 * coordinates, an empty coordinate, a result or an exception.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import analytics.Analytics
import android.text.TextUtils
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.zalrara.network.bean.Result
import app.weather.api.WeatherApi
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestLocationFetch(update: (WeatherBean?) -> Unit) {
    val lastLocation = WeatherHelper.lastLocation
    if (lastLocation == null) {
        // This early exit needs both stored coordinates to be empty; if only one is empty, the
        // check further down catches it instead.
        if (TextUtils.isEmpty(WeatherHelper.getCurrentWeather()?.lat) && TextUtils.isEmpty(WeatherHelper.getCurrentWeather()?.lon)) {
            withContext(Dispatchers.Main) {
                WeatherRepositorySearchWeather2(update)
            }
            return
        }
    }
    var lat: String?
    var lon: String?
    try {
        lat = lastLocation?.latitude?.toString() ?: WeatherHelper.getCurrentWeather()?.lat
        lon = lastLocation?.longitude?.toString() ?: WeatherHelper.getCurrentWeather()?.lon
        // 0 is sent when nothing is stored; otherwise hasLocationChanged compares the fresh fix
        // with the stored one, and lastLocation may still be null here.
        val updateWeatherApis = if (WeatherHelper.getCurrentWeather() == null) {
            0
        } else {
            WeatherHelper.hasLocationChanged(
                lastLocation?.latitude,
                lastLocation?.longitude,
                WeatherHelper.getCurrentWeather()?.lat?.toDouble(),
                WeatherHelper.getCurrentWeather()?.lon?.toDouble()
            )
        }
        // This check is what makes the lat!! and lon!! in the request call hold.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            withContext(Dispatchers.Main) {
                WeatherRepositorySearchWeather6(update)
            }
            return
        }
        val body = WeatherHelper.getCurrentWeather()?.params?.let { Store.gson.toJson(it) }
        // API instances are cached by class name
        val apiName = WeatherApi::class.java.name
        var cachedApi: Any? = ApiClient.serviceCache?.get(apiName)
        val widgetApi = if (cachedApi != null) {
            cachedApi as WeatherApi
        } else {
            try {
                cachedApi = ApiClient.retrofit?.create(WeatherApi::class.java)
                if (cachedApi != null) {
                    ApiClient.serviceCache?.put(apiName, cachedApi)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If retrofit is null or creation failed, cachedApi is still null and this cast
            // throws, which the outer catch handles.
            cachedApi as WeatherApi
        }
        val result: Result<WeatherBean> = widgetApi.searchWeather(lat!!, lon!!, body, updateWeatherApis)
        try {
            // Compares calendar days only, so a last update earlier the same day logs nothing; a
            // failure here is swallowed so the result is still delivered.
            val sf = SimpleDateFormat("yyyy-MM-dd")
            val nowStr = sf.format(System.currentTimeMillis())
            val lastStr = sf.format(WeatherHelper.getLastUpdateTime())
            if (nowStr != lastStr) {
                Analytics.logEvent("weather_device", "count")
            }
        }catch (e: Throwable){}

        withContext(Dispatchers.Main) {
            WeatherRepositorySearchWeather5(result, lat, lon, update)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            WeatherRepositorySearchWeather7(update, e)
        }
    }
}
