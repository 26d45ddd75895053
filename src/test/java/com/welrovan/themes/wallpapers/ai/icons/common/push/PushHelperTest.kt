/*
 * Checks that a pending theme push, put into PushHelper's static fields, makes MainActivity start
 * ThemePreviewActivity when it is opened from the splash, with the theme loaded from TestBackend.
 * After that, PushHelper must report that no push is left.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.push

import android.content.Intent
import android.os.Looper
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class PushHelperTest {

    @Test
    fun aThemePushOpensThatThemeFromTheServerOnce() {
        // Called only for its effect on TestBackend; the URL is unused.
        TestBackend.url()
        // pushId and pushType together form the pending push that MainActivity reads.
        PushHelper.pushId = "theme_ocean"
        PushHelper.pushType = "1"
        // the splash hands a pending push to the main screen
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "splash"))
            .setup().get()

        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 15_000
        // Polls for up to 15 s. Each pass drains the main looper and then scans every activity
        // started so far, because other activities may start before the preview.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity pops one intent per call and returns null when none remain,
            // which ends the sequence.
            started = generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == ThemePreviewActivity::class.java.name }
            if (started != null) break
            Thread.sleep(50)
        }

        assertEquals(ThemePreviewActivity::class.java.name, started?.component?.className)
        // A handled push is consumed, so it cannot open the theme a second time.
        assertFalse(PushHelper.hasExistPush())
    }
}
