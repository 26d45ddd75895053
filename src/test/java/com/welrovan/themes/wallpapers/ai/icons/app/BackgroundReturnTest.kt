package com.welrovan.themes.wallpapers.ai.icons.app

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import java.time.Duration

/** The process observer fetches the weather when the app comes to the foreground and, once
 * the app was in the background, the splash opens over the main screen. */
@RunWith(RobolectricTestRunner::class)
class BackgroundReturnTest {

    @Test
    fun theAppFetchesTheWeatherInTheForegroundAndReopensTheSplashAfterTheBackground() {
        TestBackend.url()
        val app = LauncherApplication.context
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // the system creates the manifest's providers at process start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "icon")).setup()
        val looper = shadowOf(Looper.getMainLooper())

        // no Play services here: the network provider's fix (London) and the server's forecast
        val end = System.currentTimeMillis() + 15_000
        while (WeatherHelper.getCurrentWeather() == null && System.currentTimeMillis() < end) {
            shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
                latitude = 51.50
                longitude = -0.12
                time = System.currentTimeMillis()
            })
            Handler(Looper.getMainLooper()).post {} // idle tasks run after a message
            looper.idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("loc-london", WeatherHelper.getCurrentWeather()!!.params?.locationKey)
        shadowOf(app).clearNextStartedActivities()

        fun toTheBackgroundAndBack(awayMillis: Long) {
            main.pause().stop()
            looper.idleFor(Duration.ofSeconds(5)) // the process observer sees the app stop
            Thread.sleep(awayMillis) // the app reads the wall clock
            main.restart().resume()
        }
        // back within the second after the app stopped: nothing opens
        toTheBackgroundAndBack(0)
        assertNull(shadowOf(app).nextStartedActivity)

        toTheBackgroundAndBack(1100)
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertEquals("background", splash.getStringExtra("source"))

        // the process lifecycle outlives this test's application: leave it stopped, as a closed app
        main.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(5))
    }
}
