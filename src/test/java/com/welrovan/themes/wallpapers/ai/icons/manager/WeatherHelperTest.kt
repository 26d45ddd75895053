/*
 * Tests WeatherLocationFallbackListener and WeatherHelper's caching against TestBackend. Each test
 * first resets WeatherHelper's static weather, cache, update time and last fix. It then calls
 * onFailure on the fallback listener as if Play services had failed, and the listener goes on
 * through the network provider or through the remembered fix once a location-manager timeout has
 * been stored. The forecast for the nearest place arrives through the callback on the main thread.
 * The second test also clears the in-memory state, so the cache file in saved_objects must answer
 * for the same hour, and it checks that an earlier hour needs an update.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WeatherBean
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TestBackend

/** Weather by location: the location-manager fallback, the stand-in server and the hour cache. */
@RunWith(RobolectricTestRunner::class)
class WeatherHelperTest {

    private lateinit var app: Application
    private lateinit var locationManager: LocationManager

    @Before
    fun setUp() {
        TestBackend.url()
        app = RuntimeEnvironment.getApplication()
        locationManager = app.getSystemService(LocationManager::class.java)
        // WeatherHelper's state lives in static fields, so it would carry over between tests in
        // one process if it were not reset here.
        WeatherHelper.cachedWeather = null
        WeatherHelper.weatherCache.clear()
        WeatherHelper.lastUpdateTime = -1L
        WeatherHelper.lastLocation = null
    }

    private fun at(lat: Double, lon: Double) = Location(LocationManager.NETWORK_PROVIDER).apply {
        latitude = lat
        longitude = lon
        // The fix is stamped with the current time.
        time = System.currentTimeMillis()
    }

    /** Runs [start] and idles the main looper (the results arrive on Main) until the callback ran. */
    private fun awaitWeather(start: ((WeatherBean?) -> Unit) -> Unit): WeatherBean? {
        // The result is wrapped in an array, so a delivered null weather differs from a callback
        // that has not run yet.
        val result = AtomicReference<Array<WeatherBean?>?>()
        start { result.set(arrayOf(it)) }
        val end = System.currentTimeMillis() + 15_000
        while (result.get() == null && System.currentTimeMillis() < end) {
            // The callback is posted to Main, so the paused looper must be drained before it can
            // run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails after 15 s without a callback; index 0 holds the weather, which may be null.
        return requireNotNull(result.get()) { "no weather callback" }[0]
    }

    /**
     * WeatherHelper's file cache, named CACHE_FILE_KEY, inside saved_objects; mode 0 is
     * MODE_PRIVATE.
     */
    private fun cacheFile() = File(app.getDir("saved_objects", 0), WeatherHelper.CACHE_FILE_KEY)

    @Test
    fun playServicesFailureFallsBackToTheNetworkProviderAndFetchesTheNearestPlace() {
        // The network provider is enabled so the fallback can ask it for a fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        val weather = awaitWeather { callback ->
            WeatherLocationFallbackListener(callback).onFailure(IllegalStateException("no Play services"))
            // The fix is simulated after onFailure, so that the location request the listener
            // makes is already in place to receive it.
            shadowOf(locationManager).simulateLocation(at(51.50, -0.12))
        }

        // The fix 51.50, -0.12 is answered with location key loc-london.
        assertEquals("loc-london", weather!!.params?.locationKey)
        assertEquals("Cloudy", weather.hour!![0].iconPhrase)
        // The fix's own coordinates are kept with the weather, and the fix is remembered.
        assertEquals("51.5", weather.lat)
        // The fix is kept as lastLocation for later fallbacks.
        assertEquals(51.50, WeatherHelper.lastLocation!!.latitude, 0.0)
        assertFalse(Store.getBoolean("location_lm_timeout", false))
    }

    @Test
    fun afterATimedOutLocationManagerTheLastFixIsUsedAndTheWeatherIsCachedForTheHour() {
        // With the timeout flag set, the fallback uses lastLocation (Singapore here) without
        // waiting on the location manager.
        Store.putBoolean("location_lm_timeout", true)
        WeatherHelper.lastLocation = at(1.35, 103.82)

        val weather = awaitWeather { callback ->
            WeatherLocationFallbackListener(callback).onFailure(IllegalStateException("no Play services"))
        }
        assertEquals("loc-singapore", weather!!.params?.locationKey)
        // The update time is also saved under LAST_TIME_KEY, so a later process can tell how old
        // the cache is.
        assertEquals(WeatherHelper.getLastUpdateTime(), Store.getLong(WeatherHelper.LAST_TIME_KEY, -1L))

        // The in-memory copy is gone (a new process): the same hour reads the cache file, no fetch.
        val end = System.currentTimeMillis() + 5_000
        // The cache file may appear after the callback, so the test waits up to 5 s before it
        // clears memory.
        while (!cacheFile().isFile && System.currentTimeMillis() < end) Thread.sleep(20)
        WeatherHelper.cachedWeather = null
        WeatherHelper.weatherCache.clear()
        WeatherHelper.lastUpdateTime = -1L
        // Within the same hour the saved time and the cache file are enough, so needsUpdate(false)
        // is false.
        assertFalse(WeatherHelper.needsUpdate(false))
        assertEquals("loc-singapore", WeatherHelper.getCurrentWeather()?.params?.locationKey)

        // Weather from an earlier hour is fetched again.
        WeatherHelper.cachedWeather = WeatherHelper.getCurrentWeather()
        // 2 × 3,600,000 ms puts the update two hours back, in an earlier hour, so an update is
        // needed.
        WeatherHelper.lastUpdateTime = System.currentTimeMillis() - 2 * 3600_000L
        assertTrue(WeatherHelper.needsUpdate(false))
    }

    @Test
    fun withoutAnyFixOrSavedPlaceTheNetworkTimeoutGivesNoWeather() {
        // The provider is on but no fix is simulated, so only the timeout can end the request.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        // No fix arrives: after the 8 s wait the updates stop and the timeout is remembered.
        val weather = awaitWeather { callback ->
            WeatherLocationFallbackListener(callback).onFailure(IllegalStateException("no Play services"))
        }
        // With no fix and no lastLocation the callback gets null, and the timeout flag is stored
        // for the next attempt.
        assertEquals(null, weather)
        assertTrue(Store.getBoolean("location_lm_timeout", false))
    }
}
