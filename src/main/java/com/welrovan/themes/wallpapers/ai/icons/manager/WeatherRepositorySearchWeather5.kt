/*
 * Handles a successful weather result: stamps the update time in memory and Store, caches the
 * returned data tagged with the coordinates, passes it to the callback, then persists a
 * single-entry cache on a background executor.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean

internal fun WeatherRepositorySearchWeather5(result: Result<WeatherBean>, lat: String, lon: String, update: (WeatherBean?) -> Unit) {
    WeatherHelper.lastUpdateTime = System.currentTimeMillis()
    Store.putLong(WeatherHelper.LAST_TIME_KEY, WeatherHelper.getLastUpdateTime())
    WeatherHelper.cachedWeather = result.data
    // If result.data is null, these safe calls do nothing and update receives null.
    WeatherHelper.getCurrentWeather()?.lat = lat
    WeatherHelper.getCurrentWeather()?.lon = lon
    update.invoke(WeatherHelper.getCurrentWeather())
    WeatherHelper.getCurrentWeather()?.let {
        // Keep only the latest entry and persist the cache in the background
        val readCache = WeatherHelper.weatherCache
        readCache.clear()
        // The entry is keyed by the same timestamp just written to Store.
        readCache[WeatherHelper.getLastUpdateTime()] = it
        val saveCache = WeatherHelper.CACHE_FILE_KEY
        ExecutorHelper.getCommonExecutor().execute(SaveHashMapTask(readCache, saveCache))
    }
}
