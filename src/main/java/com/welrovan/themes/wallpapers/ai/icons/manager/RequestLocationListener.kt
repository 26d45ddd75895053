/*
 * Listens for a device location fix and turns the first one it gets into a weather request. The
 * caller shares `job` and `completed` with this listener through `Ref` holders, so a fix or an
 * empty batch can cancel the caller's pending job and stop any further handling. The coordinates
 * are stored on `WeatherHelper`, then sent on `IoScope` to `WeatherApi`, taken from the
 * `ApiClient` cache or created there. The result or error is passed with `update` to a handler on
 * the main thread, and the listener unregisters itself.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.location.Location
import android.location.LocationManager
import android.text.TextUtils
import android.location.LocationListener
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IoScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.weather.api.WeatherApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import analytics.Analytics
import java.text.SimpleDateFormat

/**
 * `job` and `completed` are mutable holders owned by whoever registers this listener, so writes
 * made here are seen by that code too.
 */
internal class RequestLocationListener(
    private val job: Ref.ObjectRef<Job?>,
    private val completed: Ref.BooleanRef,
    private val locationManager: LocationManager,
    private val update: (WeatherBean?) -> Unit,
) : LocationListener {
    override fun onLocationChanged(locations: MutableList<Location>) {
        super.onLocationChanged(locations)
        "onLocationChanged locations.isEmpty() = ${locations.isEmpty()}".logi()
        // Only an empty batch is handled here; a non-empty one goes through the `LocationListener`
        // default, which passes each location to the single-location overload.
        if (locations.isEmpty()) {
            job.element?.cancel()
            completed.element = true
            locationManager.removeUpdates(this)
            // With no fix to use, the request falls back to `requestLocationFetch`, run on the IO
            // scope.
            IoScope.launch {
                requestLocationFetch(update)
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        // The first fix sets `completed`, so any later fix, including the rest of a batch, returns
        // here and only one weather request is made.
        if (completed.element) return
        job.element?.cancel()
        completed.element = true
        "onLocationChanged lat =${location.latitude} lon = ${location.longitude}".logi()
        // Kept on `WeatherHelper` so other code can read the most recent fix.
        WeatherHelper.lastLocation = location
        IoScope.launch {
            if (location == null && (TextUtils.isEmpty(WeatherHelper.getCurrentWeather()?.lat) && TextUtils.isEmpty(WeatherHelper.getCurrentWeather()?.lon))) {
                withContext(Dispatchers.Main) {
                    WeatherRepositorySearchWeather2(update)
                }
                return@launch
            }
            try {
                // The coordinates are sent as decimal strings, e.g. latitude 51.5 becomes "51.5";
                // the cached weather's values are the fallback.
                val lat: String = if (location != null) {
                    location.latitude.toString()
                } else {
                    WeatherHelper.getCurrentWeather()?.lat ?: ""
                }
                val lon = if (location != null) {
                    location.longitude.toString()
                } else {
                    WeatherHelper.getCurrentWeather()?.lon ?: ""
                }

                // Compares the new fix with the cached weather's coordinates and is sent as the
                // `update` argument; it is 0 when no weather is cached.
                val lastLocationAccurate = if (WeatherHelper.getCurrentWeather() != null) WeatherHelper.hasLocationChanged(
                    location?.latitude,
                    location?.longitude,
                    WeatherHelper.getCurrentWeather()?.lat?.toDouble(),
                    WeatherHelper.getCurrentWeather()?.lon?.toDouble()
                ) else 0
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    withContext(Dispatchers.Main) {
                        WeatherRepositorySearchWeather6(update)
                    }
                    return@launch
                }

                // The cached request params go out as Gson JSON, or as null when none are cached.
                val params = WeatherHelper.getCurrentWeather()?.params?.let {
                    Store.getGson().toJson(it)
                }

                // Reuse a cached API instance, creating and caching it on first use
                val name = WeatherApi::class.java.name
                // API instances are cached under the interface's class name, so each Retrofit
                // proxy is created only once.
                var service: Any? = ApiClient.serviceCache?.get(name)
                val api = if (service != null) {
                    service as WeatherApi
                } else {
                    try {
                        service = ApiClient.retrofit?.create(WeatherApi::class.java)
                        if (service != null) {
                            ApiClient.serviceCache?.put(name, service)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    service as WeatherApi
                }

                val model = api.searchWeather(lat = lat, lon = lon, params = params, update = lastLocationAccurate)
                // Wrapped in `runCatching` so a date-formatting error can't drop the result
                // already fetched; the event is logged only when today's date string differs from
                // the last update's.
                runCatching {
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val currentDay = format.format(System.currentTimeMillis())
                    val lastDay = format.format(WeatherHelper.getLastUpdateTime())
                    if (currentDay != lastDay) {
                        Analytics.logEvent("weather_device","count")
                    }
                }
                // Handlers run on the main thread because they deliver to `update`.
                withContext(Dispatchers.Main) {
                    WeatherRepositorySearchWeather5(model, lat, lon, update)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    WeatherRepositorySearchWeather7(update, e)
                }
            }
        }
        // Runs right after the coroutine is launched, without waiting for it, so no more fixes
        // arrive.
        locationManager.removeUpdates(this)
    }
}
