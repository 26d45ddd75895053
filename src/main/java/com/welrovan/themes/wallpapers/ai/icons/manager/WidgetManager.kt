/*
 * Stores widget configurations as Gson JSON in the app's private saved_objects directory: one file
 * per placed widget named with widgetFilePrefix plus its id, a widgets_unlock list and a
 * widgets_library map from size ordinal to widget lists. loadWidgets and loadLibrary read their
 * file once and keep the result in memory. addWidget, updateWidget and syncLibraryWidget edit
 * those cached objects and then hand them, or a copy from copyLibrary, to a background executor
 * task for writing. The object also maps sizes to provider classes and pixel sizes, scales values
 * by screen density and preloads fonts gated by fontsLoaded.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import analytics.Analytics
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import androidx.core.content.res.ResourcesCompat
import com.google.gson.stream.JsonReader
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.DefaultScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.WidgetHelperRegistry
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.DateFormatSymbols
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.widget.IconWidgetProvider

object WidgetManager {

    /**
     * Always returns this same singleton object.
     */
    val instance: WidgetManager get() = this

    /**
     * Compares against WidgetSize ordinals, so any ordinal outside the three sizes (for example
     * -1) falls back to Widget2x2Provider, the same class as SMALL.
     */
    fun providerForSize(sizeOrdinal: Int): Class<out IconWidgetProvider> {
        return when {
            sizeOrdinal == WidgetSize.SMALL.ordinal -> Widget2x2Provider::class.java
            sizeOrdinal == WidgetSize.MEDIUM.ordinal -> Widget4x2Provider::class.java
            sizeOrdinal == WidgetSize.LARGE.ordinal -> Widget4x4Provider::class.java
            else -> Widget2x2Provider::class.java
        }
    }

    /**
     * Maps by position, not by ordinal: 0 gives SMALL, 2 gives LARGE, and every other value,
     * including 1, negatives and anything above 2, gives MEDIUM.
     */
    fun sizeFromIndex(index: Int): WidgetSize {
        return when (index) {
            0 -> WidgetSize.SMALL
            2 -> WidgetSize.LARGE
            else -> WidgetSize.MEDIUM
        }
    }

    /**
     * Null until loadWidgets first runs. From then on loadWidgets returns this same list and
     * addWidget appends to it, so the widgets_unlock file is not read again in this process.
     */
    private var widgetCache: MutableList<WidgetInfo>? = null
    /**
     * Same lazy pattern for the library, keyed by WidgetSize ordinal; findWidget, updateWidget,
     * syncLibraryWidget and removeWidget all work on this one map instance.
     */
    private var libraryCache: HashMap<Int, MutableList<WidgetInfo>>? = null

    /**
     * Reads only the per-widget file, skipping the library that findWidget checks first. Returns
     * null when the file is missing or cannot be read or parsed. Holds the same class lock as
     * findWidget and saveWidgets.
     */
    fun loadWidget(widgetId: Int): WidgetInfo? {
        synchronized(WidgetManager::class) {
            val key = widgetFilePrefix + widgetId
            // The outer catch covers failures opening the directory, the inner one failures
            // reading or parsing; both print the stack trace and yield null.
            val widgetInfo: WidgetInfo? = try {
                val file = File(LauncherApplication.getInstance().getDir("saved_objects", Context.MODE_PRIVATE), key)
                try {
                    if (file.exists() && file.isFile) {
                        // use closes the reader and the stream under it even when Gson throws
                        // partway through.
                        JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                            Store.getGson().fromJson<WidgetInfo>(reader, WidgetInfoToken().type)
                        }
                    } else {
                        null
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            return widgetInfo
        }
    }

    /**
     * Returns the cached list when present. Otherwise a missing file or any read or parse error
     * yields an empty list. That empty list is cached too, so a failed read is not retried later
     * in the process.
     */
    fun loadWidgets(): MutableList<WidgetInfo> {
        widgetCache?.let { return it }
        val widgets: MutableList<WidgetInfo>? = try {
            val file = File(LauncherApplication.getInstance().getDir("saved_objects", Context.MODE_PRIVATE), "widgets_unlock")
            try {
                if (file.exists() && file.isFile) {
                    JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                        Store.getGson().fromJson<MutableList<WidgetInfo>>(reader, WidgetListToken().type)
                    }
                } else {
                    ArrayList()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ArrayList()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ArrayList()
        }
        // Gson can return null, for example when the file holds JSON null, so fall back to an
        // empty list before caching.
        val result = widgets ?: ArrayList()
        widgetCache = result
        return result
    }

    /**
     * Matches by id string only. A null widget, a widget whose id is null or empty, or an
     * exception during the scan all give false. The first call may read the widgets_unlock file
     * through loadWidgets.
     */
    @JvmStatic
    fun containsWidget(widget: WidgetInfo?): Boolean {
        var contains = false
        widget?.let { w ->
            val widgets = loadWidgets()
            try {
                contains = widgets.any { !TextUtils.isEmpty(w.id) && w.id == it.id }
            } catch (_: Exception) {
            }
        }
        return contains
    }

    @JvmStatic
    fun addWidget(widget: WidgetInfo) {
        // loadWidgets already fills widgetCache, so this line only makes sure the cache exists
        // before appending.
        widgetCache = widgetCache ?: loadWidgets()
        // No duplicate check is made here; containsWidget reports whether an id is already
        // present.
        try {
            widgetCache?.let { it.add(widget) }
        } catch (_: Exception) {
        }
        widgetCache?.let {
            // The task receives the cached list itself rather than a copy.
            ExecutorHelper.getCommonExecutor().execute(SaveUnlockedWidgetsTask(it))
        }
    }

    /**
     * Looks in the library list for sizeOrdinal first and returns the first entry with a matching
     * widgetId; the return inside forEach leaves findWidget itself because forEach is inline. Only
     * when nothing matches is the per-widget file read, giving null if it is missing or
     * unreadable. Library entries released by removeWidget carry widgetId 0, so a lookup of 0 can
     * match them.
     */
    fun findWidget(widgetId: Int, sizeOrdinal: Int): WidgetInfo? {
        synchronized(WidgetManager::class) {

            // Step 1: Check existing library first
            loadLibrary()[sizeOrdinal]?.forEach { w ->
                if (w.widgetId == widgetId) return w
            }

            // Step 2: Primary store lookup
            val key = widgetFilePrefix + widgetId.toString()
            // Same two-level error handling as loadWidget: any failure prints and yields null.
            val widgetInfo: WidgetInfo? = try {
                val file = File(LauncherApplication.getInstance().getDir("saved_objects", Context.MODE_PRIVATE), key)
                try {
                    if (file.exists() && file.isFile) {
                        JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                            Store.getGson().fromJson<WidgetInfo>(reader, WidgetLookupToken().type)
                        }
                    } else {
                        null
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            return widgetInfo
        }
    }

    /**
     * Reads widgets_library once and caches the map. A missing file, a parse error or a null
     * result all give an empty map that stays cached. Gson writes the Int keys as JSON strings,
     * and LibraryToken turns them back into Int on reading.
     */
    fun loadLibrary(): HashMap<Int, MutableList<WidgetInfo>> {
        libraryCache?.let { return it }
        val lib: HashMap<Int, MutableList<WidgetInfo>>? = try {
            val file = File(LauncherApplication.getInstance().getDir("saved_objects", Context.MODE_PRIVATE), "widgets_library")
            try {
                if (file.exists() && file.isFile) {
                    JsonReader(InputStreamReader(FileInputStream(file))).use { reader ->
                        Store.getGson().fromJson<HashMap<Int, MutableList<WidgetInfo>>>(reader, LibraryToken().type)
                    }
                } else {
                    HashMap()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                HashMap()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            HashMap()
        }
        val result = lib ?: HashMap()
        libraryCache = result
        return result
    }

    /**
     * Stamps widgetId onto obj, writes obj to its own file, then merges it into the library list
     * for sizeOrdinal. If that list already holds an entry equal to obj under WidgetInfo.equals,
     * obj's state is copied into the first such entry and LibrarySaveTask is queued. Otherwise obj
     * is appended, creating the list when absent, and LibraryInsertTask is queued. A failed
     * per-widget write is ignored, and the library update still runs.
     */
    fun updateWidget(widgetId: Int, obj: WidgetInfo, sizeOrdinal: Int) {
        // Set before serializing so both the per-widget file and the library entry carry the new
        // id.
        obj.widgetId = widgetId
        try {
            val json = Store.getGson().toJson(obj)
            FileUtils.writeSavedObject(LauncherApplication.getInstance(), widgetFilePrefix + widgetId, json)
        } catch (_: Throwable) {
        }
        val lib = loadLibrary()
        val list = lib[sizeOrdinal]
        if (!list.isNullOrEmpty() && list.contains(obj)) {
            runCatching {
                for (w in list) {
                    if (w == obj) {
                        copyWidgetState(w, obj)
                        break
                    }
                }
            }
            lib[sizeOrdinal] = list
            // copyLibrary gives the task its own map and lists, so entries added to the cache
            // later are not in this snapshot; the WidgetInfo objects themselves are still shared.
            ExecutorHelper.getCommonExecutor().execute(LibrarySaveTask(copyLibrary(lib)))
        } else {
            // list is null or empty here: an existing empty list is reused and a missing one is
            // created.
            val empty = list ?: ArrayList()
            empty.add(obj)
            lib[sizeOrdinal] = empty
            ExecutorHelper.getCommonExecutor().execute(LibraryInsertTask(copyLibrary(lib)))
        }
    }

    /**
     * Finds the widget before deleting its file, since findWidget may need that file when the
     * library has no match. A found widget has its photo time reported when its category is photo,
     * its widgetId reset to 0 and the change synced into the library. Then the per-widget object
     * is deleted. Any registered helper is cleared, has its alarm cancelled, gets scheduleUpdate
     * with the found widget or null, and is removed from the registry. An exception at any step
     * silently skips the steps after it.
     */
    fun removeWidget(widgetId: Int, context: Context, size: WidgetSize) {
        try {
            val widget = findWidget(widgetId, size.ordinal)
            widget?.let {
                if (it.getCategory() == "photo") reportPhotoDuration(widgetId)
                // Reset before syncLibraryWidget so the stored library entry no longer matches
                // this id in findWidget.
                it.widgetId = 0
                syncLibraryWidget(size, it)
            }
            Store.deleteSavedObject(widgetFilePrefix + widgetId)
            WidgetHelperRegistry.widgetHelpers[widgetId]?.let { helper ->
                helper.widgetInfo = null
                helper.cancelAlarm(context, true)
                helper.scheduleUpdate(context, widgetId, size, widget)
            }
            WidgetHelperRegistry.widgetHelpers.remove(widgetId)
        } catch (_: Exception) {
        }
    }

    /**
     * Logs how long a photo widget was shown, using the start time stored under photoTimePrefix
     * plus the id. A value of -1 means no start time was recorded, and nothing happens. The key is
     * removed after the attempt even when logging throws.
     */
    fun reportPhotoDuration(widgetId: Int) {
        val key = photoTimePrefix + widgetId
        val start = Store.getLong(key, -1L)
        if (start != -1L) {
            try {
                // Elapsed minutes since the photo was shown
                val duration = (System.currentTimeMillis() - start) / 1000 / 60
                Analytics.logEvent(
                    "photo_show",
                    "time",
                    Bundle().apply { putString("duration", duration.toString()) }
                )
            } catch (_: Exception) {
            }
            Store.removeKey(key)
        }
    }

    // region Scale helpers
    private var scale: Float = 0F

    /**
     * Multiplies by densityDpi divided by 300, with the dpi clamped to 300 to 400, so the factor
     * is between 1.0 and about 1.33. At 480 dpi the clamp gives 400, and a value of 12 becomes 16;
     * at 240 dpi the factor is 1.0. A scale of 0 means not yet computed, so the factor is worked
     * out once and reused.
     */
    fun scaleForDensity(value: Float): Float {
        if (scale == 0f) {
            var dpi = LauncherApplication.getInstance().resources.displayMetrics.densityDpi
            if (dpi < 300) dpi = 300
            if (dpi > 400) dpi = 400
            scale = dpi / 300f
        }
        return value * scale
    }

    // endregion

    fun getWidthPixels(widgetType: WidgetSize?): Int {
        // SMALL and null take half of the screen width after 50 dp of margin; MEDIUM and LARGE
        // take the full width less 40 dp. For a 1080 px screen where dpToPixels(50) returns 150,
        // SMALL is (1080 - 150) / 2 = 465.
        val width = LauncherApplication.getInstance().resources.displayMetrics.widthPixels
        return when (widgetType) {
            WidgetSize.SMALL -> (width - SystemUtils.dpToPixels(50)) / 2
            WidgetSize.MEDIUM -> width - SystemUtils.dpToPixels(40)
            WidgetSize.LARGE -> width - SystemUtils.dpToPixels(40)
            else -> (width - SystemUtils.dpToPixels(50)) / 2
        }
    }

    /**
     * Returns width and height. SMALL, LARGE and null are square, and MEDIUM is half as tall as it
     * is wide, so a MEDIUM width of 960 gives (960, 480).
     */
    fun getSizePixels(widgetType: WidgetSize?): Pair<Int, Int> {
        val width = getWidthPixels(widgetType)
        return when (widgetType) {
            WidgetSize.SMALL -> Pair<Int, Int>(width, getWidthPixels(widgetType))
            WidgetSize.MEDIUM -> Pair(width, getWidthPixels(widgetType) / 2)
            WidgetSize.LARGE -> Pair(width, getWidthPixels(widgetType))
            else -> Pair<Int, Int>(width, getWidthPixels(widgetType))
        }
    }

    /**
     * Overwrites every listed field of widgetInfo with obj's value, including the identity fields
     * widgetId and id, so after the call widgetInfo stands in for obj. Values are assigned, not
     * cloned, so both objects share any referenced objects such as photos.
     */
    fun copyWidgetState(widgetInfo: WidgetInfo, obj: WidgetInfo) {
        widgetInfo.widgetId = obj.widgetId
        widgetInfo.photos = obj.photos
        widgetInfo.photoPreview = obj.photoPreview
        widgetInfo.photoRandom = obj.photoRandom
        widgetInfo.photoFrame = obj.photoFrame
        widgetInfo.textGravity = obj.textGravity
        widgetInfo.text = obj.text
        widgetInfo.font = obj.font
        widgetInfo.textColor = obj.textColor
        widgetInfo.textSize = obj.textSize
        widgetInfo.timeUnit = obj.timeUnit
        widgetInfo.widgetLayout = obj.widgetLayout
        widgetInfo.vip = obj.vip
        widgetInfo.dailyQuote = obj.dailyQuote

        // Backgrounds
        widgetInfo.bgS = obj.bgS
        widgetInfo.bgM = obj.bgM
        widgetInfo.bgL = obj.bgL
        widgetInfo.bgSec = obj.bgSec

        // Layout
        widgetInfo.layoutSec = obj.layoutSec

        // Images
        widgetInfo.imgS = obj.imgS
        widgetInfo.imgM = obj.imgM
        widgetInfo.imgL = obj.imgL
        widgetInfo.dailyQuote = obj.dailyQuote
        widgetInfo.img = obj.img
        widgetInfo.id = obj.id

        // Metadata and state fields
        widgetInfo.dailyPrayer = obj.dailyPrayer
        widgetInfo.backgroundL = obj.backgroundL
        widgetInfo.backgroundM = obj.backgroundM
        widgetInfo.backgroundS = obj.backgroundS
        widgetInfo.progressL = obj.progressL
        widgetInfo.progressM = obj.progressM
        widgetInfo.progressS = obj.progressS
        widgetInfo.isRotate = obj.isRotate
        widgetInfo.status = obj.status
        widgetInfo.ring = obj.ring
        widgetInfo.key = obj.key

        // Placement / sizing
        widgetInfo.cellX = obj.cellX
        widgetInfo.cellY = obj.cellY
        widgetInfo.screenId = obj.screenId
        widgetInfo.widgetSize = obj.widgetSize

        widgetInfo.icBattery = obj.icBattery
        widgetInfo.bg = obj.bg
    }

    /**
     * Writes each widget of the three lists to its per-widget file under the class lock, in the
     * order free, paywall, unlocked. Widgets sharing a widgetId overwrite one another, and the
     * later one wins. A failed write skips only that widget, and neither cache nor the library is
     * touched.
     */
    fun saveWidgets(freeWidgets: ArrayList<WidgetInfo>, paywallWidgets: ArrayList<WidgetInfo>, unlockedWidgets: ArrayList<WidgetInfo>) {
        synchronized(WidgetManager::class) {
            freeWidgets.forEach { w ->
                val key = widgetFilePrefix + w.widgetId
                try {
                    val json = Store.getGson().toJson(w)
                    FileUtils.writeSavedObject(LauncherApplication.getInstance(), key, json)
                } catch (_: Throwable) {
                }
            }
            paywallWidgets.forEach { w ->
                val key = widgetFilePrefix + w.widgetId
                try {
                    val json = Store.getGson().toJson(w)
                    FileUtils.writeSavedObject(LauncherApplication.getInstance(), key, json)
                } catch (_: Throwable) {
                }
            }
            unlockedWidgets.forEach { w ->
                val key = widgetFilePrefix + w.widgetId
                try {
                    val json = Store.getGson().toJson(w)
                    FileUtils.writeSavedObject(LauncherApplication.getInstance(), key, json)
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Filled by initFonts; a value is null when that font failed to load.
     */
    private val fontCache = ArrayMap<String, Typeface?>()
    /**
     * Weekday names in the default locale when the object is first used, indexed by Calendar day
     * constants 1 for Sunday through 7 for Saturday; index 0 holds no day.
     */
    val weekdays: Array<String> = DateFormatSymbols.getInstance().weekdays
    /**
     * Stays false until the delayed coroutine in initFonts sets it; getCachedFont returns null
     * while it is false.
     */
    val fontsLoaded = MutableStateFlow(false)
    /**
     * Per-widget file name prefix: widget 42 is saved as new_widget_42.
     */
    const val widgetFilePrefix = "new_widget_"
    /**
     * Store key prefix for a photo widget's start time, such as photo_time_42.
     */
    const val photoTimePrefix = "photo_time_"

    /**
     * Does nothing when the library has no list for this size or no entry equal to widget. Each
     * equal entry gets widget's state copied in, and one save task is queued per equal entry
     * found.
     */
    fun syncLibraryWidget(size: WidgetSize, widget: WidgetInfo) {
        val lib = loadLibrary()
        val list = lib[size.ordinal] ?: return
        if (list.contains(widget)) {
            list.forEach { w ->
                if (w == widget) {
                    copyWidgetState(w, widget)
                    lib[size.ordinal] = list
                    ExecutorHelper.getCommonExecutor().execute(SaveWidgetLibraryTask(copyLibrary(lib)))
                }
            }
        }
    }

    /**
     * Shallow copy: the map and each list are new, but the WidgetInfo elements are the same
     * objects, so a later copyWidgetState on a cached entry also changes the copy.
     */
    fun copyLibrary(map: HashMap<Int, MutableList<WidgetInfo>>): HashMap<Int, MutableList<WidgetInfo>> {
        val copy = HashMap<Int, MutableList<WidgetInfo>>()
        map.entries.forEach { e -> copy[e.key] = ArrayList(e.value) }
        return copy
    }

    /**
     * Loads the eight bundled fonts into fontCache under short names; a font that fails to load is
     * stored as null. The finally block always launches a coroutine that marks fontsLoaded true
     * 3000 ms later, whether or not loading succeeded.
     */
    fun initFonts(context: Context) {
        try {
            fontCache.put("bebas", loadFont(context, R.font.bebas))
            fontCache.put("comfortaa", loadFont(context, R.font.comfortaa))
            fontCache.put("dm", loadFont(context, R.font.dm_sans))
            fontCache.put("notable", loadFont(context, R.font.notable))
            fontCache.put("quicksand", loadFont(context, R.font.quicksand))
            fontCache.put("righteous", loadFont(context, R.font.righteous))
            fontCache.put("hf_intimate", loadFont(context, R.font.hf_intimate))
            fontCache.put("hf_track", loadFont(context, R.font.hf_track))
        } catch (_: Exception) {
        } finally {
            // Fonts are reported as ready after a short delay
            DefaultScope.launch {
                delay(3000)
                fontsLoaded.value = true
            }
        }
    }

    /**
     * Returns null instead of throwing when the font resource cannot be loaded, for example a
     * missing resource.
     */
    fun loadFont(context: Context, resId: Int): Typeface? {
        try {
            return ResourcesCompat.getFont(context, resId)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns null for a null or empty name, before fontsLoaded turns true, or for a name not
     * among the keys set by initFonts; "dm" returns the dm_sans font.
     */
    fun getCachedFont(fontName: String?): Typeface? {
        if (fontName.isNullOrEmpty() || !fontsLoaded.value) return null
        return fontCache[fontName]
    }
}
