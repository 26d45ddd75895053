/*
 * Asks the weather service for conditions at the last known location, or falls back to the lat and
 * lon already saved on the current weather, and reports the outcome through update. It chooses
 * coordinates, derives force by comparing live and saved positions, and serializes any saved
 * params to JSON. The WidgetApi comes from ApiClient's service cache, or is created from the
 * Retrofit instance and stored there for later calls. Every handler call (missing location, blank
 * coordinates, success or exception) runs inside withContext(Dispatchers.Main).
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import analytics.EventReporter
import android.text.TextUtils
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.welrovan.themes.wallpapers.ai.icons.api.WidgetApi
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat

internal suspend fun searchWeatherOnLocationChanged(update: (WeatherBean) -> Unit) {
    val location = WeatherHelper2.lastLocation
    // The early exit needs all three to be missing: no location, a blank saved lat and a blank
    // saved lon.
    if (location == null && TextUtils.isEmpty(
            WeatherHelper2.getCurrentWeather()?.lat
        ) && TextUtils.isEmpty(WeatherHelper2.getCurrentWeather()?.lon)
    ) {
        withContext(Dispatchers.Main) {
            onNoLocation(update)
        }
        return
    }

    try {
        // A location's latitude is converted with toString, so -33.9 becomes "-33.9"; without a
        // location the saved string is used as it is.
        val lat = location?.latitude?.toString() ?: WeatherHelper2.getCurrentWeather()?.lat
        val lon = location?.longitude?.toString() ?: WeatherHelper2.getCurrentWeather()?.lon
        // A missing current weather gives force 0; otherwise all four coordinates go to
        // calculateForce, and the live pair is null when no location exists.
        val force = if (WeatherHelper2.getCurrentWeather() == null) {
            0
        } else {
            WeatherHelper2.calculateForce(
                location?.latitude,
                location?.longitude,
                WeatherHelper2.getCurrentWeather()?.lat?.toDouble(),
                WeatherHelper2.getCurrentWeather()?.lon?.toDouble()
            )
        }
        // This covers the case the first check lets through, where one saved coordinate is blank
        // and the other is not.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            withContext(Dispatchers.Main) {
                onEmptyCoordinates(update)
            }
            return
        }

        val params = WeatherHelper2.getCurrentWeather()?.params?.let { Store.gson.toJson(it) }

        // Reuse a cached WidgetApi or create one from the Retrofit instance
        val name = WidgetApi::class.java.name
        var api: Any? = ApiClient.serviceCache?.get(name)
        if (api == null) {
            try {
                api = ApiClient.retrofit?.create(WidgetApi::class.java)
                if (api != null) {
                    ApiClient.serviceCache?.put(name, api)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        val weatherApi = api as WidgetApi

        val result = weatherApi.searchWeather(
            latitude = lat!!,
            longitude = lon!!,
            params = params,
            force = force
        )

        // Count a device request once per day
        runCatching {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val today = format.format(System.currentTimeMillis())
            // The device count is reported only when today's date string differs from the date of
            // the last update; formatting errors are absorbed by runCatching.
            if (today != format.format(WeatherHelper2.getLastUpdateTime())) {
                EventReporter.report("weather_device", "count")
            }
        }

        withContext(Dispatchers.Main) { onWeatherResult(result, lat, lon, update) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { onWeatherError(update, e) }
    }
}
