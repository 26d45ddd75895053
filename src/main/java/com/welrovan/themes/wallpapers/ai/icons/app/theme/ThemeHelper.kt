/*
 * Keeps three in-memory caches (an icon list, a package-to-icon-URL map and a hotseat package
 * list), each filled from a JSON file in the private saved_objects directory the first time it is
 * read while empty. putIconUrl edits the map cache at once and writes the whole map back on the
 * common executor. onThemeApplied lists launcher activities for every user profile, puts apps with
 * a mapped icon ahead of the rest, assigns up to four of them to hotseat slots, and queues them
 * all on the launcher model. bindWidgets binds one widget id per WidgetInfo. installIcon publishes
 * package names on installFlow, and two helpers keep boolean flags in Store.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.theme

import analytics.Analytics
import android.appwidget.AppWidgetProviderInfo
import android.os.Bundle
import android.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.android.launcher3.InstallShortcutReceiver
import com.android.launcher3.InvariantDeviceProfile
import com.android.launcher3.ItemInfo
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherAppWidgetHost
import com.android.launcher3.LauncherAppWidgetProviderInfo
import com.android.launcher3.compat.AppWidgetManagerCompat
import com.android.launcher3.compat.LauncherAppsCompat
import com.android.launcher3.compat.UserManagerCompat
import com.android.launcher3.model.AddWorkspaceItemsTask
import com.android.launcher3.model.LoaderTask
import com.android.launcher3.widget.PendingAddWidgetInfo
import com.android.launcher3.widget.WidgetHostViewLoader
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.common.utils.FileUtils
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Random

object ThemeHelper {

    /**
     * Returned by reference from getIconList, so a caller's edits to the returned list change this
     * cache.
     */
    var iconsCache: MutableList<String> = mutableListOf()
    /**
     * Package name to icon URL; getIconMap hands out this same object and putIconUrl writes into
     * it.
     */
    var iconMapCache: HashMap<String, String> = hashMapOf()
    var hotseatCache: MutableList<String> = mutableListOf()

    /**
     * Does nothing for a finishing activity; the emit runs in the activity's lifecycle scope, so
     * it is cancelled if the activity is destroyed first.
     */
    fun installIcon(activity: FragmentActivity, pkg: String) {
        if (activity.isFinishing) return
        activity.lifecycleScope.launch {
            installFlow.emit(pkg)
        }
    }

    /**
     * Only a non-empty result replaces the cache, so while the file is missing, empty or
     * unreadable the cache stays empty and every call reads the disk again.
     */
    fun getHotseatIcons(): MutableList<String> {
        if (hotseatCache.isNotEmpty()) {
            return hotseatCache
        }

        val list: List<String>? = try {
            // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it does not exist.
            val file = File(LauncherApplication.instance.getDir("saved_objects", 0), hotseatFileName)
            if (file.exists() && file.isFile) {
                // The anonymous subclass keeps the generic List<String> type that erasure would
                // otherwise lose, so Gson builds a list of strings.
                val type = object : TypeToken<List<String>>() {}.type
                // use closes the reader, and with it the file stream, even when parsing throws.
                JsonReader(InputStreamReader(FileInputStream(file))).use { Store.getGson().fromJson<List<String>>(it, type) }
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
        if (!list.isNullOrEmpty()) {
            hotseatCache = list.toMutableList()
        }
        return hotseatCache
    }

    /**
     * Loads the same way as getHotseatIcons, from iconsFileName into iconsCache, returning an
     * empty list on any failure.
     */
    fun getIconList(): MutableList<String> {
        if (iconsCache.isNotEmpty()) {
            return iconsCache
        }

        val list: List<String>? = try {
            val file = File(LauncherApplication.instance.getDir("saved_objects", 0), iconsFileName)
            if (file.exists() && file.isFile) {
                val type = object : TypeToken<List<String>>() {}.type
                JsonReader(InputStreamReader(FileInputStream(file))).use { Store.getGson().fromJson<List<String>>(it, type) }
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
        if (!list.isNullOrEmpty()) {
            iconsCache = list.toMutableList()
        }
        return iconsCache
    }

    /**
     * The parsed map itself becomes the cache with no copy; the nullable type and isNullOrEmpty
     * also cover Gson returning null.
     */
    fun getIconMap(): HashMap<String, String> {
        if (iconMapCache.isNotEmpty()) {
            return iconMapCache
        }
        val map: HashMap<String, String>? = try {
            val file = File(LauncherApplication.instance.getDir("saved_objects", 0), iconMapFileName)
            if (file.exists() && file.isFile) {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                JsonReader(InputStreamReader(FileInputStream(file))).use { Store.getGson().fromJson<HashMap<String, String>>(it, type) }
            } else {
                HashMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
        if (!map.isNullOrEmpty()) {
            iconMapCache = map
        }
        return iconMapCache
    }

    /**
     * The map edit is visible to getIconUrl immediately, while the file write happens later. Each
     * queued write serializes the whole map as it is then, so two quick calls may both write a map
     * holding both entries.
     */
    fun putIconUrl(pkg: String, url: String) {
        val iconMap = getIconMap()
        iconMap[pkg] = url
        ExecutorHelper.getCommonExecutor().execute {
            kotlin.runCatching {
                val mapJson = Store.getGson().toJson(iconMap)
                FileUtils.saveTextFile(LauncherApplication.instance, iconMapFileName, mapJson)
            }
        }
    }

    /**
     * A missing entry and an empty-string URL both give null.
     */
    fun getIconUrl(packageName: String): String? {
        val iconUrl = getIconMap()[packageName]
        if (iconUrl.isNullOrEmpty()) {
            return null
        }
        return iconUrl
    }

    /**
     * Returns without binding anything when the list is empty or the provider's minimum span
     * exceeds the grid, e.g. minSpanX 5 on a 4-column grid. Every WidgetInfo binds the same
     * provider at its minimum span, and only a successful bind stores the id in the item and
     * queues the widget.
     */
    fun bindWidgets(
        app: LauncherApplication,
        appWidgetInfo: AppWidgetProviderInfo?,
        inv: InvariantDeviceProfile,
        widgetInfoList: List<WidgetInfo>,
        widgetManager: AppWidgetManagerCompat
    ) {
        if (widgetInfoList.isEmpty()) return
        val availableWidget = LauncherAppWidgetProviderInfo.fromProviderInfo(app, appWidgetInfo)
        if (availableWidget.minSpanX > inv.numColumns || availableWidget.minSpanY > inv.numRows) return
        widgetInfoList.forEach { item ->
            val host = LauncherAppWidgetHost(app)
            val pendingInfo = PendingAddWidgetInfo(availableWidget)
            pendingInfo.spanX = availableWidget.minSpanX
            pendingInfo.spanY = availableWidget.minSpanY
            // -1 means no id was allocated yet, so the catch deletes only an id that really
            // exists.
            var appWidgetId = -1
            try {
                val options = WidgetHostViewLoader.getDefaultOptionsForWidget(app, pendingInfo as PendingAddWidgetInfo)
                appWidgetId = host.allocateAppWidgetId()
                if (widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetInfo, options)) {
                    item.widgetId = appWidgetId
                    InstallShortcutReceiver.queueWidget(appWidgetInfo, appWidgetId, app)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (appWidgetId != -1) host.deleteAppWidgetId(appWidgetId)
            }
        }
    }

    /**
     * The order matters: apps with a mapped icon come first, hotseat slots are then assigned from
     * the saved or default package list, leftover slots go to the earliest unplaced apps, and
     * finally every pending item is queued to be added to the workspace.
     */
    fun onThemeApplied() {
        val app = LauncherApplication.instance
        val appState = LauncherAppState.getInstance(app)
        val userManager = UserManagerCompat.getInstance(appState.context)
        val launcherAppsCompat = LauncherAppsCompat.getInstance(appState.context)
        val context = appState.context
        val pendingItems = arrayListOf<Pair<ItemInfo?, Any?>>()
        val profiles = userManager.userProfiles
        var count = 0
        val systemPending = ArrayList<Pair<ItemInfo?, Any?>>()

        val iconMap = getIconMap()
        for (user in profiles) {
            val apps = launcherAppsCompat.getActivityList(null, user)
            apps.forEach { appInfo ->
                if (appInfo.componentName == null) return@forEach

                val packageName = appInfo.componentName.packageName
                val iconName = iconMap[packageName]

                // A wrapper is built for every activity with a component name, whether or not it
                // has a themed icon.
                val itemInfo = InstallShortcutReceiver.PendingInstallShortcutInfo(appInfo, context)

                // Apps with a non-empty URL in the icon map are counted and kept in pendingItems;
                // all others wait in systemPending.
                if (!iconName.isNullOrEmpty()) {
                    count++
                    pendingItems.add(itemInfo.itemInfo)
                    return@forEach
                }
                systemPending.add(itemInfo.itemInfo)
            }
        }

        // The matched count is logged as a string under the parameter name numer.
        Analytics.logEvent(
            "theme_icon_match",
            Bundle().apply {
                putString("numer", count.toString())
            }
        )

        // Appending after the themed apps keeps them first, and the fill loop below takes the
        // earliest unplaced items.
        pendingItems.addAll(systemPending)

        if (pendingItems.isNotEmpty()) {
            val hotseatIcons = getHotseatIcons()
            // With no saved hotseat list, a fixed list of four packages is used instead.
            val hotseatPackages = if (hotseatIcons.isEmpty()) {
                listOf(
                    "com.google.android.dialer",
                    "com.google.android.gm",
                    "com.google.android.googlequicksearchbox",
                    "com.welrovan.themes.wallpapers.ai.icons"
                )
            } else {
                hotseatIcons
            }
            // Slots 0 to 3 start free; a slot is removed once an item is placed in it.
            val hotseatTaken = HashSet<Int>().apply {
                for (i in 0..3) {
                    add(i)
                }
            }
            val addedHotSeatIcon = ArrayList<String>()
            val items = pendingItems

            items.forEach { itemInfo ->
                val targetComponent = itemInfo.first?.targetComponent ?: return@forEach
                // A package's index in this list picks its slot. Indexes above 3 have no slot and
                // are skipped, and a slot already taken is not used again.
                hotseatPackages.forEachIndexed { index, hotseatIcon ->
                    if (hotseatIcon == targetComponent.packageName && index in hotseatTaken && hotseatIcon !in addedHotSeatIcon) {
                        // -101 is the hotseat container
                        itemInfo.first?.container = -101L
                        // return@forEach here ends the work for the current pending item, so each
                        // item takes at most one slot. Example: dialer at index 0 gets container
                        // -101, cellX 0 and screenId 1, and slot 0 leaves the free set.
                        setItemPosition(itemInfo.first!!, index)
                        hotseatTaken.remove(index)
                        addedHotSeatIcon.add(hotseatIcon)
                        return@forEach
                    }
                }
            }

            // Fill the remaining hotseat slots with the first apps not placed there yet
            hotseatTaken.forEach { hpos ->
                for (item in items) {
                    val component = item.first?.targetComponent ?: continue
                    if (addedHotSeatIcon.contains(component.packageName)) continue
                    item.first?.container = -101
                    addedHotSeatIcon.add(component.packageName)
                    setItemPosition(item.first!!, hpos)
                    break
                }
            }
            val model = appState.model
            // Every pending item is added, whether or not it was placed in the hotseat.
            val itemInfo = LoaderTask.ShortcutsProvider(pendingItems)
            synchronized(model) {
                model.enqueueModelUpdateTask(
                    AddWorkspaceItemsTask(itemInfo, false)
                )
            }
        }
    }

    /**
     * Positions 0, 1 and 2 give cellX equal to the position and screenId one higher, e.g. 2 gives
     * cellX 2 and screenId 3. Any other value, including negatives, falls to cellX 3 and screenId
     * 4; cellY is always 0.
     */
    fun setItemPosition(itemInfo: ItemInfo, position: Int) {
        when (position) {
            0 -> {
                itemInfo.cellX = 0
                itemInfo.cellY = 0
                itemInfo.screenId = 1
            }
            1 -> {
                itemInfo.cellX = 1
                itemInfo.cellY = 0
                itemInfo.screenId = 2
            }
            2 -> {
                itemInfo.cellX = 2
                itemInfo.cellY = 0
                itemInfo.screenId = 3
            }
            else -> {
                itemInfo.cellX = 3
                itemInfo.cellY = 0
                itemInfo.screenId = 4
            }
        }
    }

    /**
     * Example: ("p", "t") reads "i_u_p_t"; a null part is joined as the text "null", and an absent
     * key gives false.
     */
    fun isIconInstalled(iconPackage: String?, targetPackage: String?): Boolean {
        val iconSaveKey = installedPrefix + iconPackage + "_" + targetPackage
        return Store.getBoolean(iconSaveKey, false)
    }

    fun markIconInstalled(iconPackage: String?) {
        // Example: "p" gives the key "i_u_a_p".
        val iconSaveKey = installedAppPrefix + iconPackage
        Store.putBoolean(iconSaveKey, true)
    }

    /**
     * The Random is created only on the first read of value.
     */
    val random: Lazy<Random> = lazy { Random() }
    var widgetInfo: WidgetInfo? = null

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has the
     * value, and a value emitted with no collectors is lost.
     */
    val installFlow = MutableSharedFlow<String>()

    /**
     * Read by getIconList from the saved_objects directory.
     */
    const val iconsFileName = "theme_icons"
    /**
     * Read by getIconMap and written back by putIconUrl.
     */
    const val iconMapFileName = "theme_icons_map"
    /**
     * Read by getHotseatIcons.
     */
    const val hotseatFileName = "theme_icons_hotseat"
    const val previewUrlKey = "theme_preview_url"

    const val weatherKey = "theme_weather"


    const val installedPrefix = "i_u_"

    const val installedAppPrefix = "i_u_a_"
}
