package com.welrovan.themes.wallpapers.ai.icons

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welrovan.themes.wallpapers.ai.icons.activity.WidgetChoiceActivity
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.activity.WallpaperSetSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.TestBackend
import java.time.Duration

/**
 * A user's walk on a 360 by 740 dp phone, by touches at the centre of each control: from the
 * launcher icon through the VIP screen, the privacy dialog, the gems center, the settings, a theme
 * (preview, download, the four tabs, a widget's size choice, apply) and a wallpaper (preview,
 * download, the set sheet). On every screen each visible control and text has a size and lies
 * inside the window, and every touched control gets the touch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun settle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for the activity the app starts and opens it; its screen is checked. */
    private fun opened(): Activity {
        var next: Intent? = null
        idleUntil {
            next = next ?: shadowOf(app).nextStartedActivity
            next != null
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get().also { settle(3); check(it.window.decorView) }
    }

    private fun name(view: View) = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName

    /** Each shown control and text outside lists and off-screen pages has a size inside the window. */
    private fun check(root: View) {
        fun visit(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view.isClickable || (view is TextView && view.text.isNotBlank())) onScreen(root, view)
            when (view) {
                is RecyclerView -> Unit
                is ViewPager -> (0 until view.childCount).map { view.getChildAt(it) }.filter { it.left == view.scrollX }.forEach(::visit)
                is ViewGroup -> (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
            }
        }
        visit(root)
    }

    private fun onScreen(root: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("${name(view)} is ${view.width}x${view.height} px", view.width > 0 && view.height > 0)
        assertTrue("${name(view)} at ${at.toList()} lies outside the window",
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
    }

    /** The shown copy of the control [id] that lies on the screen (pages hold copies). */
    private fun find(root: View, id: Int): View {
        val found = mutableListOf<View>()
        fun visit(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view.id == id) found += view
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
        }
        visit(root)
        val at = IntArray(2)
        return found.firstOrNull { it.getLocationInWindow(at); at[0] >= 0 && at[0] < root.width }
            ?: throw AssertionError("${root.resources.getResourceEntryName(id)} is not shown")
    }

    /** A finger's touch at the centre of [view]; it must reach the view. Screens opened before are let go. */
    private fun touch(root: View, view: View) {
        onScreen(root, view)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        var reached = false
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view)
        val own = info?.let { it.javaClass.getDeclaredField("mOnTouchListener").apply { isAccessible = true }.get(it) } as View.OnTouchListener?
        while (shadowOf(app).nextStartedActivity != null) Unit
        view.setOnTouchListener { v, event -> reached = reached || event.action == MotionEvent.ACTION_DOWN; own?.onTouch(v, event) ?: false }
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        view.setOnTouchListener(own)
        assertTrue("the touch at ($x, $y) did not reach ${name(view)}", reached)
        settle(2)
        // The phone draws frames; a pager's scroll to the touched tab ends in them.
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(2) { root.draw(frame) }
    }

    private fun touch(activity: Activity, id: Int) = touch(activity.window.decorView, find(activity.window.decorView, id))

    private fun touchRow(activity: Activity, list: Int) {
        val root = activity.window.decorView
        idleUntil { (find(root, list) as RecyclerView).childCount > 0 }
        touch(root, (find(root, list) as RecyclerView).getChildAt(0))
    }

    private fun sheet(): View = ShadowDialog.getLatestDialog().window!!.decorView.also { check(it) }

    @Test
    fun everyControlOnTheWayCanBeTouched() {
        TestBackend.url()
        addLaunchable("com.android.deskclock", "com.android.dialer")
        allowWidgets(exactAlarms = true)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
        val vip = opened()
        assertEquals(VipActivity::class.java, vip.javaClass)
        touch(vip, R.id.yearly_card)
        touch(vip, R.id.back_button)
        val main = opened()
        assertEquals(MainActivity::class.java, main.javaClass)
        touch(sheet(), find(sheet(), R.id.yes_agree))

        touch(main, R.id.gems_layout)
        touch(opened(), R.id.ll_watch_video)
        touch(main, R.id.image_third)
        touch(opened(), R.id.tv_use_guide)
        opened()

        touchRow(main, R.id.recycler_view)
        touch(opened(), R.id.ll_download)
        val detail = opened()
        val tabs = (find(detail.window.decorView, R.id.tab_layout) as TabLayout).getChildAt(0) as ViewGroup
        for (tab in listOf(1, 2, 3)) {
            touch(detail.window.decorView, tabs.getChildAt(tab))
            check(detail.window.decorView)
        }
        touchRow(detail, R.id.recycler_view)
        assertEquals(WidgetChoiceActivity::class.java, opened().javaClass)
        touch(detail.window.decorView, tabs.getChildAt(0))
        touch(detail, R.id.linear_third)
        assertEquals(InstallLauncherSuccessActivity::class.java, opened().javaClass)

        touch(main, R.id.linear_second)
        touchRow(main, R.id.recycler_view)
        touch(opened(), R.id.ll_download)
        touch(opened(), R.id.linear_third)
        touch(sheet(), find(sheet(), R.id.tv_set_home))
        assertEquals(WallpaperSetSuccessActivity::class.java, opened().javaClass)
    }
}
