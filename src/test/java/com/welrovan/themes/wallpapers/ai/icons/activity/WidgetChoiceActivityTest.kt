/*
 * Tests the widget size choice screen on three paths: paying gems to unlock a widget and adding
 * its largest size; arriving from a theme's widget tab, unlocking through an ad and seeing the
 * widget on the home screen; and failing to pay with too few gems. Before each test, setUp
 * registers the three provider classes with the shadow AppWidgetManager and allows binding and
 * exact alarms. Each test then opens WidgetChoiceActivity with a WidgetInfo and drives it through
 * its binding's views. The gem balance outlives a test's application, so each test first sets it
 * to a known number.
 */
package com.welrovan.themes.wallpapers.ai.icons.activity

import activity.GemsCenterActivity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentPagerAdapter
import com.android.launcher3.InstallShortcutReceiver
import com.android.launcher3.LauncherModel
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemeDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.row
import com.welrovan.themes.wallpapers.ai.icons.app.theme.model.ThemePackItem
import com.welrovan.themes.wallpapers.ai.icons.app.widget.model.WidgetContent
import com.welrovan.themes.wallpapers.ai.icons.common.activity.LauncherActivity
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import com.welrovan.themes.wallpapers.ai.icons.common.model.Content
import com.welrovan.themes.wallpapers.ai.icons.common.activity.InstallLauncherSuccessActivity
import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import kotlinx.coroutines.runBlocking
import repository.GemsRepository
import server.TestBackend
import unnamed.WidgetDetailFragment

/** The size choice: a gems-locked widget is unlocked, a size is chosen and the widget is added. */
@RunWith(RobolectricTestRunner::class)
class WidgetChoiceActivityTest {

    private lateinit var app: Application
    private lateinit var manager: AppWidgetManager
    /**
     * Lock(1, 30) is paid in gems: in the first test the balance drops from 50 to 20, so unlocking
     * costs 30.
     */
    private val quote = WidgetInfo(id = "quote-7", type = 5, widgetLayout = 1, dailyQuote = "Keep going",
        lock = Lock(1, 30))

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        manager = AppWidgetManager.getInstance(app)
        listOf(Widget2x2Provider::class.java, Widget4x2Provider::class.java, Widget4x4Provider::class.java).forEach {
            shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply {
                provider = ComponentName(app, it)
                minWidth = 40
                minHeight = 40
            })
        }
        shadowOf(manager).setAllowedToBindAppWidgets(true)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    /**
     * The WidgetInfo travels as the parcelable "widget_info" inside a Bundle under "bundle_extra";
     * setup() runs the activity through create, start and resume.
     */
    private fun open(info: WidgetInfo) = Robolectric.buildActivity(
        WidgetChoiceActivity::class.java,
        Intent(app, WidgetChoiceActivity::class.java).putExtra("bundle_extra", Bundle().apply { putParcelable("widget_info", info) })
    ).setup().get()

    /**
     * Runs only the main looper's tasks that are already due; the clock does not move.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun userUnlocksWithGemsChoosesTheLargeSizeAndAddsTheWidget() {
        // Brings the balance to exactly 50 by adding the difference, which is negative when more
        // is held; a null balance counts as 0. For example, a leftover 20 adds 30.
        GemsRepository.getInstance().addGems(50 - (GemsRepository.getInstance().getGemsBalance().value ?: 0))
        val activity = open(quote)
        val panel = activity.binding.actionPanel
        // Before the unlock the gems button shows and the Apply button is hidden.
        assertTrue(panel.linearSecond.isVisible)
        assertFalse(panel.linearThird.isVisible)

        panel.linearSecond.performClick()
        idle()
        // 50 minus the lock's 30 leaves 20.
        assertEquals(20, GemsRepository.getInstance().getGemsBalance().value)
        assertTrue(WidgetManager.containsWidget(quote))
        assertTrue(panel.linearThird.isVisible)

        // Page 2 is the third size page; the checks below expect it to be size 2 and the 4x4
        // provider. With smooth scrolling off, the current page changes at once.
        activity.binding.pager.setCurrentItem(2, false)
        activity.binding.actionCard.contentFrame.performClick()
        idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InstallLauncherSuccessActivity::class.java.name, next.component?.className)
        assertEquals(2, next.getIntExtra("widget_size", -1))
        // Reads the ids bound to the 4x4 provider, loads the stored widget for each and drops ids
        // that have no stored widget.
        val added = manager.getAppWidgetIds(ComponentName(app, Widget4x4Provider::class.java))
            .toList().mapNotNull { WidgetManager.loadWidget(it) }
        assertEquals(listOf("Keep going"), added.map { it.dailyQuote })
        assertEquals(2, added[0].widgetSize)
    }

    @Test
    fun aThemesWidgetTabOpensTheChoiceWhereAnAdUnlocksItAndHomeShowsTheAddedWidget() {
        TestBackend.url()
        InstallShortcutReceiver.a(app) // what earlier tests queued stays out of this home screen
        // Clears the launcher's background model so the home screen check at the end sees only
        // this test's widget.
        LauncherModel.sBgDataModel.clear()
        val weekly = WidgetInfo(id = "quote-ad", type = 5, widgetLayout = 2, dailyQuote = "One more step", lock = Lock(2, 0))
        // The theme is emitted before the detail screen is built; the later check that the choice
        // intent carries "Quotes" confirms the screen received it.
        runBlocking {
            ThemeDetailActivity.eventFlow.emit(ThemePackItem("Quotes", "theme_quotes", null, Content(null), null, null,
                WidgetContent(listOf(weekly)), 0, null, null, null))
        }
        val detail = Robolectric.buildActivity(ThemeDetailActivity::class.java).setup().get()
        // Page 3 is the theme's widget tab; idle() lets its fragment build its list.
        detail.binding.viewPager.currentItem = 3
        idle()
        val tab = (detail.binding.viewPager.adapter as FragmentPagerAdapter).getItem(3) as WidgetDetailFragment
        row(tab.binding.recyclerView, 0).performClick()

        val choiceIntent = shadowOf(detail).nextStartedActivity
        assertEquals(WidgetChoiceActivity::class.java.name, choiceIntent.component?.className)
        assertEquals("Quotes", choiceIntent.getStringExtra("name"))
        // visible() also attaches the activity's window.
        val choice = Robolectric.buildActivity(WidgetChoiceActivity::class.java, choiceIntent).setup().visible().get()
        val panel = choice.binding.actionPanel
        assertTrue(panel.layoutFirst.isVisible)
        panel.layoutFirst.performClick() // the stand-in rewarded ad is watched
        // Waits with idleUntil instead of a single idle(), since the ad's unlock shows the Apply
        // button only after further looper work.
        idleUntil { panel.linearThird.isVisible }
        assertTrue(WidgetManager.containsWidget(weekly))

        panel.linearThird.performClick() // Apply, on the middle (4x2) page
        assertEquals(InstallLauncherSuccessActivity::class.java.name, shadowOf(choice).nextStartedActivity.component?.className)
        // Building LauncherActivity and idling loads the home screen, whose model should then hold
        // one widget from the 4x2 provider, the page Apply was pressed on.
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup() // going home
        idle()
        assertEquals(listOf(Widget4x2Provider::class.java.name), LauncherModel.sBgDataModel.appWidgets.map { it.providerName.className })
        home.pause().stop().destroy() // the app's activity list outlives this test's application
    }

    @Test
    fun withoutEnoughGemsTheWidgetStaysLockedAndTheGemsCenterOpens() {
        // Sets the balance to exactly 10, below the lock's cost of 30.
        GemsRepository.getInstance().addGems(10 - (GemsRepository.getInstance().getGemsBalance().value ?: 0))
        // Another id than the first test's: the widget store's unlocked list outlives a test's application.
        val locked = quote.copy(id = "quote-8")
        val activity = open(locked)
        activity.binding.actionPanel.linearSecond.performClick()
        idle()
        // The balance is unchanged: a failed payment takes no gems.
        assertEquals(10, GemsRepository.getInstance().getGemsBalance().value)
        assertFalse(WidgetManager.containsWidget(locked))
        assertFalse(activity.binding.actionPanel.linearThird.isVisible)
        assertEquals(GemsCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
