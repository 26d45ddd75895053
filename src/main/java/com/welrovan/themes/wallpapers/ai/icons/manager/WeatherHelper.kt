/*
 * Holds the launcher's weather state: three fixed tables mapping the same integer codes to
 * drawables of three icon sets, a map of saved WeatherBean entries keyed by update time, and that
 * last update time. getCurrentWeather fills the map from a JSON file on first use and returns the
 * entry stored under getLastUpdateTime(), which loads from Store on demand; needsUpdate builds on
 * both. Location helpers read the system setting and compare two coordinates by geocoded place
 * name.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.provider.Settings
import androidx.collection.ArrayMap
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WeatherHelper {

    val weatherIconMapA: ArrayMap<Int, Int> = ArrayMap()
    val weatherIconMapB: ArrayMap<Int, Int> = ArrayMap()
    val weatherIconMapC: ArrayMap<Int, Int> = ArrayMap()

    val weatherCache: HashMap<Long, WeatherBean> = HashMap()
    var cachedWeather: WeatherBean? = null
    /**
     * The JvmName renames keep these property accessors from clashing on the JVM with the explicit
     * getCurrentWeather() and getLastUpdateTime() functions.
     */
    val currentWeather: WeatherBean?
        @JvmName("currentWeatherValue") get() = getCurrentWeather()
    @get:JvmName("lastUpdateTimeValue") @set:JvmName("putLastUpdateTime")
    var lastUpdateTime: Long = -1L
    var lastLocation: Location? = null

    const val LAST_TIME_KEY = "weather_last_time"
    const val CACHE_FILE_KEY = "weather_map"

    init {
        weatherIconMapA[1] = R.drawable.til_avia_daystorm
        weatherIconMapA[7] = R.drawable.til_avia_day_fair
        weatherIconMapA[11] = R.drawable.til_avia_day_heavy_rain
        weatherIconMapA[15] = R.drawable.til_avia_day_wthr_cherry_blossom
        weatherIconMapA[18] = R.drawable.til_avia_day_sleet
        weatherIconMapA[22] = R.drawable.til_avia_day_snow
        weatherIconMapA[33] = R.drawable.til_avia_day_cloudmoon

        weatherIconMapB[1] = R.drawable.til_valcin_day_storm
        weatherIconMapB[7] = R.drawable.til_valcin_day_fair
        weatherIconMapB[11] = R.drawable.til_valcin_day_heavy_rain
        weatherIconMapB[15] = R.drawable.til_valcin_day_wthr_cherry_blossom
        weatherIconMapB[18] = R.drawable.til_valcin_day_sleet
        weatherIconMapB[22] = R.drawable.til_valcin_day_snow
        weatherIconMapB[33] = R.drawable.til_valcin_day_cloudmoon

        weatherIconMapC[1] = R.drawable.til_icati_day_storm
        weatherIconMapC[7] = R.drawable.til_icati_day_fair
        weatherIconMapC[11] = R.drawable.til_icati_day_heavy_rain
        weatherIconMapC[15] = R.drawable.til_icati_day_wthr_cherry_blossom
        weatherIconMapC[18] = R.drawable.til_icati_day_sleet
        weatherIconMapC[22] = R.drawable.til_icati_day_snow
        weatherIconMapC[33] = R.drawable.til_icati_day_cloudmoon
    }

    /**
     * Kiểm tra xem có cần cập nhật weather không
     */
    @SuppressLint("SimpleDateFormat")
    fun needsUpdate(isInit: Boolean): Boolean {
        val cached = getCurrentWeather()
        if (cached == null) {
            return true
        } else if (isInit) {
            // On init the current moment becomes the last update time, both in memory and in
            // Store, and an update is requested whatever the hour.
            lastUpdateTime = System.currentTimeMillis()
            Store.putLong(LAST_TIME_KEY, getLastUpdateTime())
            return true
        }
        var format: String? = null
        var format2: String? = null
        try {
            format = SimpleDateFormat("MM-dd-HH").format(Date())
        } catch (ignored: Exception) {
        }
        try {
            format2 = SimpleDateFormat("MM-dd-HH").format(Date(getLastUpdateTime()))
        } catch (ignored: Exception) {
        }
        // An update is due only when month, day or hour differ: last 03-14-09 and now 03-14-10
        // gives true, while both at 03-14-09 gives false. If a format call fails its value stays
        // null, and two nulls compare equal.
        val result = format != format2
        "checkUpdate currentTime = $format lastTime = $format2 isUpdate = $result".toString()

        return result
    }

    fun getLastUpdateTime(): Long {
        if (lastUpdateTime == -1L) {
            lastUpdateTime = Store.getLong(LAST_TIME_KEY, -1L)
        }
        return lastUpdateTime
    }

    fun getCurrentWeather(): WeatherBean? {
        if (cachedWeather != null) {
            return cachedWeather
        }
        // The file is read only while the map is empty, so a missing or empty file means another
        // read attempt on the next call.
        if (weatherCache.isEmpty()) {
            var rs: HashMap<Long, WeatherBean>?
            try {
                val file = File(LauncherApplication.context.getDir("saved_objects", 0), CACHE_FILE_KEY)
                rs = if (file.exists() && file.isFile) {
                    JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                        Store.gson.fromJson<HashMap<Long, WeatherBean>>(
                            reader,
                            object : TypeToken<HashMap<Long, WeatherBean>>() {}.type
                        )
                    }
                } else {
                    HashMap()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                rs = HashMap()
            }
            // Gson returns null for an empty file, so let skips the merge in that case.
            rs?.let { weatherCache.putAll(it) }
        }
        // Null when no entry was saved under the current last update time, for example while it is
        // still -1.
        return weatherCache[getLastUpdateTime()]
    }

    /**
     * LOCATION_MODE is 0 when location is switched off; a missing setting is reported as disabled.
     */
    fun isLocationEnabled(activity: Activity): Boolean {
        return try {
            val locationMode: Int = Settings.Secure.getInt(activity.contentResolver, Settings.Secure.LOCATION_MODE)
            locationMode != 0
        } catch (ignored: Settings.SettingNotFoundException) {
            ignored.printStackTrace()
            false
        }
    }

    /**
     * Returns 1 only when both points resolve to a first address and their featureName values
     * differ; any null coordinate, empty geocoder result or exception gives 0. The synchronous
     * getFromLocation calls block the caller while they resolve.
     */
    fun hasLocationChanged(lat1: Double?, lon1: Double?, lat2: Double?, lon2: Double?): Int {
        if (lat1 != null && lon1 != null && lat2 != null && lon2 != null) {
            try {
                val geocoder = Geocoder(LauncherApplication.context, Locale.getDefault())
                val addresses1 = geocoder.getFromLocation(lat1, lon1, 1)
                val addresses2 = geocoder.getFromLocation(lat2, lon2, 1)
                if (!addresses1.isNullOrEmpty() && !addresses2.isNullOrEmpty()) {
                    val address1: Address = addresses1[0]
                    val address2: Address = addresses2[0]
                    return if (address1.featureName == address2.featureName) {
                        0
                    } else {
                        1
                    }
                }
            } catch (e: Exception) {
                return 0
            }
        }
        return 0
    }
}

/**
 * Logs the receiver string at debug level under the WeatherHelper tag; logi does the same at info
 * level.
 */
internal fun String.d() {
    android.util.Log.d("WeatherHelper", this)
}

internal fun String.logi() {
    android.util.Log.i("WeatherHelper", this)
}
