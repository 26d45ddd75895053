/*
 * Looks up weather for the device's last known location, or for the coordinates saved on the
 * current weather when no location is known, and passes the outcome to update. It picks the
 * coordinates, gets a force value from WeatherHelper2 and turns the saved params into JSON with
 * gson. It then takes WidgetApi from ApiClient's service cache, or builds one from the Retrofit
 * instance and caches it, and calls searchWeather. Each way out (no location, empty coordinates, a
 * result or an exception) switches to Dispatchers.Main before its handler runs.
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

internal suspend fun searchWeatherFromLm(update: (WeatherBean) -> Unit) {
    val location = WeatherHelper2.lastLocation
    // This stops early only when there is no live location and both saved coordinates are empty; a
    // null current weather counts as empty.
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
        // A live location takes priority over the saved coordinates, and its Double becomes text,
        // so 51.5 is sent as "51.5".
        val lat = location?.latitude?.toString() ?: WeatherHelper2.getCurrentWeather()?.lat
        val lon = location?.longitude?.toString() ?: WeatherHelper2.getCurrentWeather()?.lon
        // With no saved weather there is nothing to compare against, so force is 0; otherwise
        // calculateForce gets the live and the saved coordinates, any of which may be null.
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
        // The first check passes when just one saved coordinate is present, so a half-filled pair
        // is caught here.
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
            // The event fires only when the last update time and the current time fall on
            // different calendar days in the default time zone; runCatching swallows any failure
            // so the result still reaches update.
            if (today != format.format(WeatherHelper2.getLastUpdateTime())) {
                EventReporter.report("weather_device", "count")
            }
        }

        withContext(Dispatchers.Main) { onWeatherResult(result, lat, lon, update) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { onWeatherError(update, e) }
    }
}
