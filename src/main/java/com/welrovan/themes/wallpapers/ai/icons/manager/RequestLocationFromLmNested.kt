/*
 * Fetches weather for the most reliable coordinates available and reports the result on the main
 * thread. The last device location wins; otherwise the lat and lon stored on the current weather
 * record are used. Four searchWeather handlers split the outcomes: no usable location, empty
 * coordinate strings, a finished request, and any thrown exception. WeatherRepository state is
 * read throughout, and ApiClient's service cache can be populated as a side effect.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import analytics.Analytics
import android.text.TextUtils
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.api.WidgetApi
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestLocationFromLmNested(update: (WeatherBean) -> Unit) {
    val location = WeatherRepository.lastLocation
    // 如果不能获取到定位
    if (location == null && (TextUtils.isEmpty(WeatherRepository.currentWeather?.lat) && TextUtils.isEmpty(
            WeatherRepository.currentWeather?.lon
        ))
    ) {
        // 直接进行搜索
        withContext(Dispatchers.Main) {
            searchWeather2(update)
        }
        return
    }
    try {
        // Both strings are taken from the same source, either the live location or the cached
        // record, never one of each.
        val latString = if (location == null) WeatherRepository.currentWeather?.lat else location.latitude.toString()
        val lonString = if (location == null) WeatherRepository.currentWeather?.lon else location.longitude.toString()
        // A missing weather record gives a flag of 0; an unparsable cached coordinate throws
        // inside this block and reaches searchWeather7.
        val locationChanged = WeatherRepository.currentWeather?.run {
            WeatherRepository.hasLocationChanged(
                location?.latitude,
                location?.longitude,
                lat?.toDouble(),
                lon?.toDouble()
            )
        } ?: 0
        // 没有数据
        if (latString.isNullOrEmpty() || lonString.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                searchWeather6(update)
            }
            return
        }
        // parameter
        val parameterString = WeatherRepository.currentWeather?.params?.run {
            Store.gson.toJson(this)
        }
        // Reuse the cached WidgetApi instance or create one through Retrofit
        val apiName = WidgetApi::class.java.name
        // One WidgetApi is shared through the cache under its class name; if retrofit is null or
        // create fails, widgetApi remains null.
        var widgetApi: Any? = ApiClient.serviceCache?.get(apiName)
        if (widgetApi == null) {
            try {
                widgetApi = ApiClient.retrofit?.create(WidgetApi::class.java)
                if (widgetApi != null) {
                    ApiClient.serviceCache?.put(apiName, widgetApi)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If no service could be obtained, this cast throws and the outer catch hands the
        // exception to searchWeather7.
        val actionsWeather = (widgetApi as WidgetApi)
            .searchWeather(latString, lonString, parameterString, locationChanged)
        // Compares day strings, so the event fires only when lastUpdateTime falls on another day
        // than now; runCatching stops a failure here from blocking the callback.
        runCatching {
            val format = SimpleDateFormat("yyyy-MM-dd")
            if (format.format(System.currentTimeMillis()) != format.format(WeatherRepository.lastUpdateTime)) {
                Analytics.logEvent("weather_device", "count")
            }
        }
        withContext(Dispatchers.Main) {
            searchWeather5(actionsWeather, latString, lonString, update)
        }
    } catch (exception: Exception) {
        withContext(Dispatchers.Main) {
            searchWeather7(update, exception)
        }
    }
}
