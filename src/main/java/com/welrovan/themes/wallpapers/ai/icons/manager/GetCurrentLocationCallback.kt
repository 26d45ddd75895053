/*
 * Turns a location result into a weather request. GetCurrentLocationCallback is both a Kotlin
 * function type and a GMS OnSuccessListener, so either route delivers a possibly null Location to
 * invoke. A non-null fix is stored in WeatherHelper.lastLocation and handed on an IoScope
 * coroutine to requestLocationFromGpSuccess. That method builds the coordinates, a change flag and
 * JSON params, then passes a WeatherApi call to the main thread. A null fix tries one
 * LocationManager network update against a 15-second timeout, unless the location_lm_timeout flag
 * is set; failures end in requestLocationFetch with the same update callback.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import analytics.Analytics
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.google.android.gms.tasks.OnSuccessListener
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import app.weather.api.WeatherApi
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.IoScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 方法名: GetCurrentLocationCallback
 * 方法功能描述: 主要的地理位置获取回调处理，包含GMS位置获取成功回调和系统位置管理器的回退获取。
 */
class GetCurrentLocationCallback(
    private val update: (weather: WeatherBean?) -> Unit
) : (Location?) -> Unit, OnSuccessListener<Location> {

    /**
     * GMS success results, including null, take exactly the same path as direct invocations.
     */
    override fun onSuccess(location: Location?) = invoke(location)

    /**
     * 方法名: invoke
     * 方法功能描述: 当地理位置获取完成时的主要回调方法,处理位置信息并请求天气数据。
     * @param [location] 当前获取到的地理位置信息，可能为null表示获取失败。
     */
    override fun invoke(location: Location?) {
        if (location != null) {
            "requestLocationFromGp Success  lat =${location.latitude} lon = ${location.longitude}".d()
            WeatherHelper.lastLocation = location
            IoScope.launch { requestLocationFromGpSuccess(location, update) }
        } else {
            // When the stored flag is true, LocationManager is skipped entirely and
            // requestLocationFetch runs at once.
            if (Store.getBoolean("location_lm_timeout", false)) {
                IoScope.launch { requestLocationFetch(update) }
            } else {
                try {
                    // 首先使用系统位置管理器获取位置信息
                    val locationManager = LauncherApplication.instance
                        .getSystemService(Context.LOCATION_SERVICE) as LocationManager

                    // 检查网络位置提供商是否可用
                    val supportedProviders: List<String> = locationManager.getProviders(true)
                    if (supportedProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                        var getLocationJob: Job? = null
                        // Shared by the listener and the timeout job: only the one that wins
                        // compareAndSet removes updates and continues, and the other does nothing.
                        val completed = AtomicBoolean(false)

                        val listener = object : LocationListener {
                            override fun onLocationChanged(location: Location) {
                                // If a fix arrives before getLocationJob is assigned, this cancel
                                // is skipped, but the completed flag still stops the timeout
                                // branch.
                                getLocationJob?.cancel()
                                if (completed.compareAndSet(false, true)) {
                                    locationManager.removeUpdates(this)
                                    IoScope.launch {
                                        requestLocationFromGpSuccess(
                                            location,
                                            update
                                        )
                                    }
                                }
                            }
                        }

                        // 设置超时机制
                        getLocationJob = IoScope.launch {
                            // After 15000 ms with no fix, the listener is unregistered and
                            // requestLocationFetch takes over.
                            delay(15000L)
                            if (completed.compareAndSet(false, true)) {
                                locationManager.removeUpdates(listener)
                                requestLocationFetch(update)
                            }
                        }

                        // 请求网络位置更新
                        try {
                            // Asks for updates every 1000 ms and 1 m, but only the first fix is
                            // used because the listener then removes itself.
                            locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                1000L, 1f,
                                listener
                            )
                        } catch (e: Exception) {
                            // Stops the timer before rethrowing, so requestLocationFetch is
                            // launched only once, by the outer catch, and not again by the timer
                            // 15 seconds later.
                            getLocationJob?.cancel()
                            throw e
                        }
                    } else {
                        // 没有可用的网络提供商
                        IoScope.launch { requestLocationFetch(update) }
                    }
                } catch (e: Exception) {
                    IoScope.launch { requestLocationFetch(update) }
                }
            }
        }
    }

    /**
     * 方法名: requestLocationFromGpSuccess
     * 方法功能描述: 使用从GMS获取的位置信息请求服务器天气数据。
     * @param [location] 从GMS获取的地理位置信息
     * @param [update] 天气数据更新回调函数
     */
    private suspend fun requestLocationFromGpSuccess(
        location: Location?, update: (WeatherBean?) -> Unit
    ) {
        // 没有位置信息且没有已存储的坐标
        if (location == null &&
            WeatherHelper.currentWeather?.lat.isNullOrEmpty() &&
            WeatherHelper.currentWeather?.lon.isNullOrEmpty()
        ) {
            // Taken only for a null location with no stored lat or lon; invoke always passes a
            // non-null location.
            withContext(Dispatchers.Main) {
                WeatherRepositorySearchWeather2(update)
            }
            return
        }
        try {
            // 获取位置坐标，优先使用新位置，回退到当前存储的位置
            val lat = if (location != null) location.latitude.toString() else WeatherHelper.currentWeather?.lat
            val lon = if (location != null) location.longitude.toString() else WeatherHelper.currentWeather?.lon

            // 检查位置是否有变化
            val isRefresh = if (WeatherHelper.currentWeather == null) 0 else {
                    val newLat = location?.latitude
                    val newLon = location?.longitude
                    val oldLat = WeatherHelper.currentWeather?.lat?.toDouble()
                    val oldLon = WeatherHelper.currentWeather?.lon?.toDouble()
                    WeatherHelper.hasLocationChanged(newLat, newLon, oldLat, oldLon)
                }
            // 验证位置参数有效性
            if (lat.isNullOrEmpty() || lon.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    WeatherRepositorySearchWeather6(update)
                }
                return
            }

            // 处理天气特定参数
            val weatherParams = WeatherHelper.currentWeather?.params?.let {
                // Null is sent when there is no stored weather or no params.
                Store.gson.toJson(it)
            }

            // 优先从缓存获取接口实例，没有时通过Retrofit创建并缓存
            val apiName = WeatherApi::class.java.name
            // Cached by interface class name, so a WeatherApi created once is found by later
            // lookups.
            var api: Any? = ApiClient.serviceCache?.get(apiName)
            if (api == null) {
                try {
                    api = ApiClient.retrofit?.create(WeatherApi::class.java)
                    if (api != null) {
                        ApiClient.serviceCache?.put(apiName, api)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If both lookup and creation gave null, this cast throws and the outer catch reports
            // through WeatherRepositorySearchWeather7.
            val searchWeatherApi = api as WeatherApi

            // 发起网络请求获取天气数据
            val call = searchWeatherApi.searchWeather(lat, lon, weatherParams, isRefresh)

            // 记录天气设备统计
            runCatching {
                val sdf1 = SimpleDateFormat("yyyy-MM-dd")
                val now = sdf1.format(System.currentTimeMillis())
                val lastDay = sdf1.format(WeatherHelper.lastUpdateTime)
                // Logs once the yyyy-MM-dd day of now differs from that of lastUpdateTime;
                // runCatching keeps a failure here from stopping the request.
                if (now != lastDay) {
                    Analytics.logEvent("weather_device", "count")
                }
            }
            // The call is only created in this method, not executed, before being handed over.
            withContext(Dispatchers.Main) {
                WeatherRepositorySearchWeather5(call, lat, lon, update)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                WeatherRepositorySearchWeather7(update, e)
            }
        }
    }
}
