/*
 * Follows a theme from the main list through preview, download and the four-tab detail screen to
 * the apply. It then checks two gates on the apply: a widget bind the system must grant, and the
 * exact-alarm permission. Robolectric does not launch started activities, so each screen is built
 * by hand from the intent that nextStarted returns for the previous step. The free-theme tests
 * store "Before" as theme_name and emit a minimal ThemePackItem, so an unchanged name proves that
 * nothing was applied.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import android.app.Activity
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import com.android.launcher3.LauncherModel
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.addLaunchable
import com.welrovan.themes.wallpapers.ai.icons.allowWidgets
import com.welrovan.themes.wallpapers.ai.icons.row
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.icon.fragment.IconChangerDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.fragment.ThemeDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.vip.VipActivity
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.fragment.WallpaperDetailFragment
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import com.welrovan.themes.wallpapers.ai.icons.common.model.Content
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.GemsRepository
import server.TestBackend
import unnamed.WidgetDetailFragment

/**
 * The user's path: theme list → preview → Download → detail with four tabs and the gems header (VIP opens the VIP
 * screen) → Apply → success screen; then the apply's widget-bind and exact-alarm rules.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeJourneyTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Lets the clock run until the app starts an activity, and returns its intent. */
    private fun nextStarted(): Intent {
        // next keeps the first intent found. nextStartedActivity pops the queue, so checking again
        // after a hit would throw that intent away.
        var next: Intent? = null
        idleUntil {
            next = next ?: shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    @Test
    fun aThemeFromTheListIsPreviewedDownloadedAndApplied() {
        TestBackend.url()
        addLaunchable("com.android.deskclock", "com.android.dialer")
        // Exact alarms are allowed so the apply passes that gate; 42 gems are seeded for the
        // header check later.
        allowWidgets(exactAlarms = true)
        Store.putInt("key_gems", 42)
        GemsRepository.getInstance().initialize()

        // The first theme of the list (Ocean, free).
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("source", "icon")).setup().get()
        val list = main.themeListFragment!!.binding.recyclerView
        // Waits until the list holds more than one item before clicking the first row.
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // Drains the intents started while the main screen was set up, so the next intent read is
        // the preview opened by the click.
        while (shadowOf(app).nextStartedActivity != null) Unit
        row(list, 0).performClick()

        val previewIntent = nextStarted()
        assertEquals(ThemePreviewActivity::class.java.name, previewIntent.component!!.className)
        val preview = Robolectric.buildActivity(ThemePreviewActivity::class.java, previewIntent).setup().get()
        preview.binding.contentLayout.performClick() // Download: 3 s + 1 s of labels, then the detail

        // nextStarted idles the clock through the download's timed labels until the detail is
        // started.
        val detailIntent = nextStarted()
        assertEquals(ThemeDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ThemeDetailActivity::class.java, detailIntent).setup().get()
        assertEquals("Ocean", detail.themePack!!.title)
        val pages = detail.binding.viewPager.adapter as FragmentPagerAdapter
        assertEquals(
            listOf(ThemeDetailFragment::class.java, WallpaperDetailFragment::class.java, IconChangerDetailFragment::class.java, WidgetDetailFragment::class.java),
            (0 until pages.count).map { pages.getItem(it).javaClass }
        )
        assertEquals("preview", pages.getItem(0).requireArguments().getString("source"))
        // The header shows the gem count the repository loaded from the 42 seeded in Store.
        idleUntil { detail.findViewById<TextView>(R.id.currencyText).text.toString() == "42" }
        detail.binding.pageHeader.contentImage.performClick() // the header's VIP button
        nextStarted().let {
            assertEquals(VipActivity::class.java.name, it.component!!.className)
            assertEquals("theme_detail", it.getStringExtra("source"))
        }

        val theme = pages.getItem(0) as ThemeDetailFragment
        // The Apply control must be visible for this theme before it is clicked.
        assertEquals(View.VISIBLE, theme.binding.statusBinding.linearThird.visibility)
        theme.binding.statusBinding.linearThird.performClick() // Apply

        val success = nextStarted()
        assertEquals(InstallLauncherSuccessActivity::class.java.name, success.component!!.className)
        assertEquals("launcher", success.getStringExtra("source"))
        assertEquals("Ocean", Store.getString("theme_name", false))
        // The theme's one placed widget (a 2x2 clock) is bound through this app's provider onto the launcher.
        assertEquals(listOf(Widget2x2Provider::class.java.name), LauncherModel.sBgDataModel.appWidgets.map { it.providerName.className })
        // The theme's wallpaper must be set on both the system screen and the lock screen.
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        // The success screen is only built, which checks that it starts from the apply's intent.
        Robolectric.buildActivity(InstallLauncherSuccessActivity::class.java, success).setup()
    }

    /** Opens the detail of a free theme with no content after storing a previous theme's name. */
    private fun openFreeTheme(): ThemeDetailActivity {
        TestBackend.url()
        Store.putString("theme_name", "Before")
        // A free theme with empty content; it is emitted before the detail activity is built so
        // the screen has it on creation.
        runBlocking { ThemeDetailActivity.eventFlow.emit(ThemePackItem("Free", "theme_free", null, Content(null), null, null, null, 0, null, null, null)) }
        return Robolectric.buildActivity(ThemeDetailActivity::class.java).setup().get()
    }

    /**
     * The theme page's status panel holds the Apply control, linearThird, and its progress view.
     */
    private fun panel(detail: ThemeDetailActivity) =
        detail.supportFragmentManager.fragments.filterIsInstance<ThemeDetailFragment>().first().binding.statusBinding

    @Test
    fun theSystemBindFlowReRunsTheApplyOnceBindingIsGranted() {
        allowWidgets(exactAlarms = true)
        // Binding is refused at first, so the apply must ask the system through
        // ACTION_APPWIDGET_BIND instead of finishing.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(false)
        val detail = openFreeTheme()

        panel(detail).linearThird.performClick()
        val bind = nextStarted()
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.action)
        // While the bind request is pending, the old theme name stays in place.
        assertEquals("Before", Store.getString("theme_name", false))

        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true) // the user allows it
        // Delivering RESULT_OK to the detail activity runs the apply again, and this time binding
        // is allowed.
        shadowOf(detail).receiveResult(bind, Activity.RESULT_OK, null)

        // The name changing to Free shows that the second run completed.
        idleUntil { Store.getString("theme_name", false) == "Free" }
    }

    @Test
    fun withoutExactAlarmsApplyOpensTheirSettingAndAppliesNothing() {
        allowWidgets(exactAlarms = false)
        val detail = openFreeTheme()
        val panel = panel(detail)

        // With exact alarms denied, Apply must stop at the permission gate.
        panel.linearThird.performClick()

        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, nextStarted().action)
        // The apply opens the exact-alarm settings page, hides its progress view and leaves the
        // earlier theme name in place.
        assertEquals(View.GONE, panel.progressSecond.visibility)
        assertEquals("Before", Store.getString("theme_name", false))
    }
}
