package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Environment
import android.provider.Settings
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextClock
import android.widget.TextView
import app.alarm.ReceiverRegistry
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherLocationFallbackListener
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.manager.WeatherHelper as WeatherData
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import server.TestBackend

/**
 * Each widget kind that WidgetInfo.getCategory() reaches (clock, digital clock, calendar, quote,
 * weather, system status, battery; no type maps to "photo" or "daily_prayer"), bound to the
 * providers of each size and updated as the system does: the app widget manager then holds the
 * kind's RemoteViews. Kinds that draw an off-screen layout hold it as a bitmap; their text is
 * checked on that layout as the helper fills it.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetKindsTest {

    private lateinit var app: Application
    private lateinit var manager: AppWidgetManager
    private lateinit var image: String
    private var nextId = 700

    private val providers = listOf(
        WidgetSize.SMALL to Widget2x2Provider::class.java,
        WidgetSize.MEDIUM to Widget4x2Provider::class.java,
        WidgetSize.LARGE to Widget4x4Provider::class.java,
    )

    @Before
    fun setUp() {
        image = TestBackend.url() + "images/icon_calendar.png"
        app = RuntimeEnvironment.getApplication()
        manager = AppWidgetManager.getInstance(app)
        WidgetHelperRegistry.widgetHelpers.clear()
        SystemUtils.batteryLevel = -1
        // A new process: the app loads its fonts when the main thread first idles, then registers
        // its receivers on this application; widget broadcasts wait for the fonts.
        ReceiverRegistry.widgetReceiver = null
        ReceiverRegistry.epReceiver = null
        WidgetManager.fontsLoaded.value = false
        waitFor("fonts") {
            WidgetManager.fontsLoaded.value &&
                shadowOf(app).registeredReceivers.any { it.broadcastReceiver === ReceiverRegistry.epReceiver }
        }
    }

    /** The battery as the system reports it: the capacity and the sticky ACTION_BATTERY_CHANGED. */
    private fun batteryAt(level: Int) {
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))
        waitFor("battery at $level") { SystemUtils.batteryLevel == level }
    }

    private fun waitFor(what: String, seen: () -> Any? = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what ${seen()}" }
            // Idle handlers run when the main thread goes idle after a message, as on a device.
            Handler(Looper.getMainLooper()).post {}
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Binds a widget of the provider, saves [info] for it as the size choice does, sends the update. */
    private fun addToHome(info: WidgetInfo, size: WidgetSize, provider: Class<out AppWidgetProvider>): Int {
        val id = nextId++
        shadowOf(manager).bindAppWidgetId(id, ComponentName(app, provider))
        val saved = info.copy(widgetId = id, widgetSize = size.ordinal)
        val lists = List(3) { ArrayList<WidgetInfo>() }
        lists[size.ordinal].add(saved)
        WidgetManager.saveWidgets(lists[0], lists[1], lists[2])
        // Handed to the provider itself, as the system does: Robolectric's sendBroadcast would also
        // give an explicit broadcast to the other sizes' providers (it matches by action).
        provider.getDeclaredConstructor().newInstance().onReceive(app,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        return id
    }

    private fun held(id: Int): View? = shadowOf(manager).getViewFor(id)

    private fun heldBitmap(id: Int, viewId: Int) =
        (held(id)?.findViewById<ImageView>(viewId)?.drawable as? BitmapDrawable)?.bitmap

    private fun heldText(id: Int, viewId: Int) = held(id)?.findViewById<TextView>(viewId)?.text?.toString()

    /** Every size draws the kind's off-screen layout into the host's sticker image. */
    private fun drawsOnEverySize(info: WidgetInfo): List<Int> = providers.map { (size, provider) ->
        val id = addToHome(info, size, provider)
        waitFor("${info.getCategory()} $size") { heldBitmap(id, R.id.llStickerContainer) != null }
        id
    }

    /** The off-screen layout of [helper] as the helper fills it for a widget of [size]. */
    private fun filledLayout(helper: BaseWidgetHelper, info: WidgetInfo, size: WidgetSize): View {
        val layout = LayoutInflater.from(app).inflate(helper.getAsyncLayoutId(info, size), null as ViewGroup?)
        var finished = false
        GlobalScope.launch(Dispatchers.Default) {
            helper.prepareLayout(app, helper.createRemoteViews(app, info, size), info, 1, size, layout, manager)
            finished = true
        }
        waitFor("layout") { finished }
        return layout
    }

    @Test
    fun dailyQuoteShowsItsQuote() {
        val info = WidgetInfo(type = 5, widgetLayout = 2, dailyQuote = "Small steps every day", img = image)
        drawsOnEverySize(info)
        val layout = filledLayout(DailyQuoteHelper(), info, WidgetSize.MEDIUM)
        assertEquals("Small steps every day", layout.findViewById<TextView>(R.id.tv_quot_content).text.toString())
    }

    @Test
    fun digitalClockShowsTheTimeAndTheTickRedrawsIt() {
        val info = WidgetInfo(type = 3, widgetLayout = 2, img = image, textColor = "#ffffff")
        val ids = drawsOnEverySize(info)
        val layout = filledLayout(DigitalClockHelper(), info, WidgetSize.SMALL)
        assertTrue(layout.findViewById<TextView>(R.id.textClock).text.matches(Regex("\\d\\d:\\d\\d")))
        assertEquals(SimpleDateFormat("EEEE").format(Date()), layout.findViewById<TextView>(R.id.imgTime).text.toString())

        // The per-minute alarm reaches WidgetReceiver, which redraws the digital clocks.
        val before = heldBitmap(ids[0], R.id.llStickerContainer)
        held(ids[0])!!.findViewById<ImageView>(R.id.llStickerContainer).setImageDrawable(null)
        app.sendBroadcast(Intent("android.iconchanger.widget.action.ACTION_TIME_TICK").setPackage(app.packageName)
            .setClassName(app, "com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver"))
        waitFor("tick redraw") { heldBitmap(ids[0], R.id.llStickerContainer) != null }
        assertNotSame(before, held(ids[0])!!.findViewById<ImageView>(R.id.llStickerContainer).drawable)
    }

    @Test
    fun calendarShowsTheMonthAndTodayInItsGrid() {
        val info = WidgetInfo(type = 4, widgetLayout = 1, img = image, textColor = "#59514a")
        drawsOnEverySize(info)
        (2..4).forEach { drawsOnEverySize(info.copy(widgetLayout = it)) }
        val layout = filledLayout(CalendarWidgetHelper(), info, WidgetSize.LARGE)
        val now = Calendar.getInstance()
        assertEquals("${android.text.format.DateFormat.format("MMMM", now)} ${now.get(Calendar.DAY_OF_MONTH)}",
            layout.findViewById<TextView>(R.id.txtDate).text.toString())
        fun days(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { days(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Layout 2 draws the same grid under the month's name.
        val second = filledLayout(CalendarWidgetHelper(), info.copy(widgetLayout = 2), WidgetSize.SMALL)
        for (grid in listOf(layout, second).map { days(it.findViewById(R.id.llWeek)) }) {
            assertTrue(grid.contains(now.get(Calendar.DAY_OF_MONTH).toString()))
            assertTrue(grid.contains("1"))
        }
    }

    @Test
    fun batteryShowsTheLevelAndABatteryBroadcastRedrawsIt() {
        batteryAt(64)
        // One background a level band (81–100, 61–80, … ≤10), as the battery items carry them.
        val bands = ArrayList(List(6) { image })
        val info = WidgetInfo(type = 15, widgetLayout = 1, img = image,
            backgroundS = bands, backgroundM = bands, backgroundL = bands)
        val ids = providers.map { (size, provider) -> addToHome(info, size, provider) }
        ids.forEach { id -> waitFor("battery $id") { heldText(id, R.id.batter_percent) == "64%" } }

        batteryAt(31)
        ids.forEach { id -> waitFor("battery redraw $id") { heldText(id, R.id.batter_percent) == "31%" } }
    }

    @Test
    fun weatherShowsTheServedTemperatureOfTheLocation() {
        // Weather is fetched first (it is drawn only once there is some): Play services fail, the
        // network provider gives the device's fix (Singapore), the stand-in server its forecast.
        WeatherData.cachedWeather = null
        WeatherData.weatherCache.clear()
        WeatherData.lastUpdateTime = -1L
        WeatherData.lastLocation = null
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        var fetched = false
        WeatherLocationFallbackListener { fetched = it != null }.onFailure(IllegalStateException("no Play services"))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER)
            .apply { latitude = 1.35; longitude = 103.82; time = System.currentTimeMillis() })
        waitFor("weather") { fetched }

        val info = WidgetInfo(type = 6, widgetLayout = 2, img = image, textColor = "#ffffff")
        drawsOnEverySize(info)
        val layout = filledLayout(WeatherHelper(), info, WidgetSize.MEDIUM)
        assertEquals("28°C", layout.findViewById<TextView>(R.id.tvCurrentTemp).text.toString())
        assertEquals("Thunderstorms", layout.findViewById<TextView>(R.id.tvWeatherCondition).text.toString())
    }

    @Test
    fun systemStatusShowsBatteryAndStorageTiles() {
        batteryAt(77)
        // The device's shared storage: 1000 blocks, 250 free → 75% used; its screen brightness.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        val info = WidgetInfo(type = 9, widgetLayout = 1, img = image)
        providers.forEach { (size, provider) ->
            val id = addToHome(info, size, provider)
            // The small one shows Bluetooth, the clock and the battery; the others also storage.
            // (A redraw applies to the held view off the main thread, so both are awaited.)
            val storage = if (size == WidgetSize.SMALL) "" else "75%"
            val seen = { heldText(id, R.id.batteryPercentage) + " " + heldText(id, R.id.storagePercentage) }
            waitFor("status $size", seen) {
                heldText(id, R.id.batteryPercentage) == "77%" && heldText(id, R.id.storagePercentage) == storage
            }
        }
    }

    @Test
    fun clockShowsATextClockOnItsBackground() {
        val info = WidgetInfo(type = 1, widgetLayout = 1, img = image)
        providers.forEach { (size, provider) ->
            val id = addToHome(info, size, provider)
            waitFor("clock $size") { heldBitmap(id, R.id.imgBg) != null }
            assertEquals("HH:mm", (held(id)!!.findViewById<View>(R.id.clockWidget) as TextClock).format24Hour)
        }
    }
}
