package com.welrovan.themes.wallpapers.ai.icons

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.splash.activity.SplashActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import server.TestBackend
import java.io.File
import java.time.Duration

/**
 * The start command (README "Start"): starts the backend stand-in server, then opens the app the
 * way a user does, from the manifest's launcher activity, lets the looper and clock run and
 * follows every activity the app starts. Each screen's visible text is printed and its picture is
 * written to target/start/. First start: splash, the VIP screen, back to the main screen; second
 * start: straight to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val app = RuntimeEnvironment.getApplication()
    private val outDir = File("target/start").apply { mkdirs() }
    private var shot = 0
    private val opened = mutableListOf<ActivityController<Activity>>()

    @Test
    fun start() {
        println("backend stand-in: " + TestBackend.url())
        run {
            val first = follow(launch())
            assertEquals(VipActivity::class.java, first.javaClass)
            first.onBackPressed()
            val main = follow(first)
            assertEquals(MainActivity::class.java, main.javaClass)
            settle(Duration.ofSeconds(3))
            show(main)
            assertFalse(isPremium())

            // the user leaves and starts the app again from the launcher icon
            main.finish()
            settle(Duration.ofSeconds(1))
            val again = follow(launch())
            assertEquals(MainActivity::class.java, again.javaClass)
            settle(Duration.ofSeconds(3))
            show(again)

            // the user opens the Wallpapers tab
            tap(again, "Wallpapers")
            settle(Duration.ofSeconds(3))
            show(again)
        }
    }

    /** Starts the manifest's launcher activity. */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return open(intent)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller: ActivityController<Activity> = Robolectric.buildActivity(type, intent).setup()
        opened += controller
        show(controller.get())
        return controller.get()
    }

    /** Lets the clock run until the activity starts another one, and opens that one. */
    private fun follow(from: Activity): Activity {
        var current = from
        repeat(20) {
            settle(Duration.ofSeconds(1))
            val next = shadowOf(app).nextStartedActivity ?: return@repeat
            current = open(next)
            if (current !is SplashActivity) return current
        }
        return current
    }

    /** Runs the clock; activities that finished are stopped and destroyed, as the system does. */
    private fun settle(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        opened.filter { it.get().isFinishing }.forEach {
            opened -= it
            it.pause().stop().destroy()
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collect(root, texts)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(outDir, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Clicks the visible view that shows [text] (or its nearest clickable parent). */
    private fun tap(activity: Activity, text: String) {
        val found = mutableListOf<View>()
        find(activity.window.decorView, text, found)
        var view: View? = found.first()
        while (view != null && !view.isClickable) view = view.parent as? View
        (view ?: found.first()).performClick()
    }

    private fun find(view: View, text: String, into: MutableList<View>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.toString() == text) into += view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text, into)
    }

    private fun collect(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }
}
