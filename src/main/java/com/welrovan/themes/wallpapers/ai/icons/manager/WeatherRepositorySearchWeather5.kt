package com.welrovan.themes.wallpapers.ai.icons.manager

import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean

internal fun WeatherRepositorySearchWeather5(result: Result<WeatherBean>, lat: String, lon: String, update: (WeatherBean?) -> Unit) {
    WeatherRepository.lastUpdateTime = System.currentTimeMillis()
    Store.putLong(WeatherRepository.LAST_TIME_KEY, WeatherRepository.getLastUpdateTime())
    WeatherRepository.cachedWeather = result.data
    // If result.data is null, coordinates and the cache save are skipped, though the update time
    // is still stored.
    WeatherRepository.getCurrentWeather()?.lat = lat
    WeatherRepository.getCurrentWeather()?.lon = lon
    // Caller is notified before the cache is written.
    update.invoke(WeatherRepository.getCurrentWeather())
    WeatherRepository.getCurrentWeather()?.let {
        // Keep only the latest entry and persist the cache in the background
        val readCache = WeatherRepository.weatherCache
        readCache.clear()
        // Keyed by the same time value saved under LAST_TIME_KEY.
        readCache[WeatherRepository.getLastUpdateTime()] = it
        val saveCache = WeatherRepository.CACHE_FILE_KEY
        ExecutorHelper.getCommonExecutor().execute(SaveHashMapTask(readCache, saveCache))
    }
}
