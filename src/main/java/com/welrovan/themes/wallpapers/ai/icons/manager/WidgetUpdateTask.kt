/*
 * Dispatches one widget refresh request to WidgetUpdateHelper. It chooses among a full refresh for
 * the theme, an update of the given ids, or a per-category update of every widget bound to the
 * three size providers. In the last case each id is paired with the WidgetSize of its provider.
 */
package com.welrovan.themes.wallpapers.ai.icons.manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget2x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x2Provider
import com.welrovan.themes.wallpapers.ai.icons.provider.Widget4x4Provider
import com.welrovan.themes.wallpapers.ai.icons.widgethelper.WidgetHelperRegistry

/**
 * action, themePackage and factory may be null. appContext is used only by the updateWidget
 * branch; the other branch uses LauncherApplication.context.
 */
class WidgetUpdateTask(
    private val action: String?,
    private val themePackage: String?,
    private val factory: String?,
    private val appContext: Context,
    private val widgetSize: Int,
    private val appWidgetId: Int,
    private val appWidgetIds: IntArray?,
) : Runnable {
    override fun run() {
        // This action short-circuits: only themePackage is passed on and the remaining parameters
        // are ignored.
        if (action == "android.iconchanger.widget.action.ACTION_APPWIDGET_ALL_UPDATE") {
            WidgetUpdateHelper.updateAllWidgets(themePackage)
            return
        }

        // A missing theme id or package sends the given appWidgetIds to WidgetUpdateHelper.updateWidget.
        // widgetSize is an index that sizeFromIndex converts.
        if (TextUtils.isEmpty(factory) || TextUtils.isEmpty(themePackage)) {
            WidgetUpdateHelper.updateWidget(appContext, action, themePackage, WidgetManager.sizeFromIndex(widgetSize), appWidgetId, appWidgetIds)
        } else {
            // This branch ignores appWidgetIds. It instead updates every id bound to each of the
            // three providers.
            val appWidgetManager = AppWidgetManager.getInstance(LauncherApplication.context)

            // Each provider lookup is wrapped on its own, so a failure for one size yields null
            // and skips only that size, while the other two still update.
            val widget2x2Id: IntArray? = try {
                appWidgetManager.getAppWidgetIds(ComponentName(LauncherApplication.context, Widget2x2Provider::class.java))
            } catch (e: Exception) {
                null
            }

            val widget4x2Id: IntArray? = try {
                appWidgetManager.getAppWidgetIds(ComponentName(LauncherApplication.context, Widget4x2Provider::class.java))
            } catch (e: Exception) {
                null
            }

            val widget4x4Id: IntArray? = try {
                appWidgetManager.getAppWidgetIds(ComponentName(LauncherApplication.context, Widget4x4Provider::class.java))
            } catch (e: Exception) {
                null
            }

            // The `!!` assertions hold because the check above ensured both factory and
            // themePackage are non-empty. A registry lookup may return null for an id.
            widget2x2Id?.takeIf { it.isNotEmpty() }?.forEach {
                WidgetUpdateHelper.updateWidgetByCategory(
                    factory!!,
                    it,
                    WidgetHelperRegistry.widgetHelpers.get(it),
                    WidgetSize.SMALL,
                    themePackage!!
                )
            }

            widget4x2Id?.takeIf { it.isNotEmpty() }?.forEach {
                WidgetUpdateHelper.updateWidgetByCategory(
                    factory!!,
                    it,
                    WidgetHelperRegistry.widgetHelpers.get(it),
                    WidgetSize.MEDIUM,
                    themePackage!!
                )
            }

            widget4x4Id?.takeIf { it.isNotEmpty() }?.forEach {
                WidgetUpdateHelper.updateWidgetByCategory(
                    factory!!,
                    it,
                    WidgetHelperRegistry.widgetHelpers.get(it),
                    WidgetSize.LARGE,
                    themePackage!!
                )
            }
        }

    }
}
