package com.welrovan.themes.wallpapers.ai.icons.app

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackgroundReturnTest {

    @Test
    fun comingBackFromTheBackgroundReopensTheSplashOverTheMainScreen() {
        TestBackend.url()
        val app = LauncherApplication.context
        // the system creates the manifest's providers at process start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "icon")).setup()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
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
    }
}
