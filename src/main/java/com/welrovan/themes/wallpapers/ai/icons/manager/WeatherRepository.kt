/*
 * Refreshes the weather from the coordinates already stored with the current weather, without
 * asking for a device fix. It checks for coordinates and then calls `hasLocationChanged` with no
 * new position. It sends the coordinates and the params, as JSON, through a `WidgetApi` instance
 * cached in `ApiClient`. Results, errors and the no-coordinates case go to handlers on the main
 * thread, and each of them gets null as its callback.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.text.TextUtils
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.api.WidgetApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import analytics.Analytics
import java.text.SimpleDateFormat

object WeatherRepository {

    suspend fun searchWeather(){
        // The no-coordinates handler runs only when both lat and lon are empty or absent; one
        // missing value falls through to the later check.
        if (TextUtils.isEmpty(getCurrentWeather()?.lat) && TextUtils.isEmpty(getCurrentWeather()?.lon)) {
            withContext(Dispatchers.Main) {
                searchWeatherNoCoordinates(null)
            }
            return
        }
        try {
            val lat: String = getCurrentWeather()?.lat ?: ""
            val lon = getCurrentWeather()?.lon ?: ""

            // Both new-position arguments are null, so the stored coordinates are compared with
            // none; the value is 0 when no weather is cached.
            val lastLocationAccurate = if (getCurrentWeather() != null) hasLocationChanged(
                null,
                null,
                getCurrentWeather()?.lat?.toDouble(),
                getCurrentWeather()?.lon?.toDouble()
            ) else 0
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                withContext(Dispatchers.Main) {
                    searchWeatherMissingCoordinates(null)
                }
                return
            }

            val params = getCurrentWeather()?.params?.let {
                Store.getGson().toJson(it)
            }
            // Reuse a cached API instance, creating and caching it on first use
            val name = WidgetApi::class.java.name
            // The same class-name key as other callers, so the `WidgetApi` proxy is built once and
            // reused.
            var service: Any? = ApiClient.serviceCache?.get(name)
            val api = if (service != null) {
                service as WidgetApi
            } else {
                try {
                    service = ApiClient.retrofit?.create(WidgetApi::class.java)
                    if (service != null) {
                        ApiClient.serviceCache?.put(name, service)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                service as WidgetApi
            }
            val model = api.searchWeather(lat = lat, lon = lon, params = params, update = lastLocationAccurate)
            // The analytics event fires only on the first refresh of a new calendar day, and
            // `runCatching` keeps a formatting error from stopping publication.
            runCatching {
                val format = SimpleDateFormat("yyyy-MM-dd")
                val currentDay = format.format(System.currentTimeMillis())
                val lastDay = format.format(getLastUpdateTime())
                if (currentDay != lastDay) {
                    Analytics.logEvent("weather_device","count")
                }
            }
            withContext(Dispatchers.Main) {
                // Passes null as the callback, so publishing does not go to any single caller.
                publishSearchResult(model, lat, lon, null)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                publishSearchError(null, e)
            }
        }
    }
}
