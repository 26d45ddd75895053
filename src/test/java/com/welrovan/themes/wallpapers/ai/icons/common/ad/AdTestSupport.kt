package com.welrovan.themes.wallpapers.ai.icons.common.ad

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Runs the main looper in step with real time (the stand-in server answers on its own threads) until [done]. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** The app's analytics events (tag "Analytics") so far. */
fun analyticsEvents(): List<String> = ShadowLog.getLogsForTag("Analytics").map { it.msg }
