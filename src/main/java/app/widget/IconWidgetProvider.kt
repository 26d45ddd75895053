/*
 * Base for home-screen widget providers that passes work to WidgetUpdateTask on the shared common
 * executor, tagging each task with the subclass's WidgetSize ordinal. onReceive ignores every
 * broadcast until WidgetManager.fontsLoaded is true. After that, standard widget actions go
 * through AppWidgetProvider dispatch into onUpdate and onDeleted, and any other action is queued
 * directly with the ids taken from the intent. All three entry points are final, so subclasses
 * choose only the size.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.welrovan.themes.wallpapers.ai.icons.common.utils.ExecutorHelper
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetUpdateTask
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

abstract class IconWidgetProvider : AppWidgetProvider() {

    abstract fun getWidgetSize(): WidgetSize

    final override fun onReceive(context: Context, intent: Intent) {
        // Returning before super.onReceive also stops AppWidgetProvider from dispatching to
        // onUpdate and onDeleted, so broadcasts that arrive before fonts load are dropped, not
        // deferred.
        if (!WidgetManager.fontsLoaded.value) {
            return
        }
        super.onReceive(context, intent)
        val action = intent.action
        // super.onReceive has already routed these standard actions to the callbacks below;
        // returning here keeps them from being queued a second time.
        if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED == action
            || AppWidgetManager.ACTION_APPWIDGET_ENABLED == action
            || AppWidgetManager.ACTION_APPWIDGET_DISABLED == action
            || AppWidgetManager.ACTION_APPWIDGET_RESTORED == action
            || AppWidgetManager.ACTION_APPWIDGET_UPDATE == action
            || AppWidgetManager.ACTION_APPWIDGET_DELETED == action
        ) {
            return
        }
        // A custom broadcast may carry an array of ids, a single id or both; a missing single id
        // arrives as 0.
        val appWidgetIds: IntArray? = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        val appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        val intentAction = intent.action
        // The intent's own action goes first and the custom update action second, which is the
        // reverse of the order used in onUpdate. The size is passed as an ordinal, so reordering
        // the WidgetSize constants changes the value tasks receive.
        ExecutorHelper.getCommonExecutor().execute(
            WidgetUpdateTask(
                intentAction,
                "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE",
                factory = null,
                appContext = context,
                widgetSize = getWidgetSize().ordinal,
                appWidgetId = appWidgetId,
                appWidgetIds = appWidgetIds
            )
        )
    }

    final override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // super runs before the null checks, so the base class sees every call, even ones that
        // queue no task.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        if (context == null) {
            return
        }
        if (appWidgetIds == null) {
            return
        }
        // The ids are passed as an array, so the single appWidgetId is fixed at 0.
        ExecutorHelper.getCommonExecutor().execute(
            WidgetUpdateTask(
                "android.iconchanger.widget.action.ACTION_APPWIDGET_UPDATE",
                AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                factory = null,
                appContext = context,
                widgetSize = getWidgetSize().ordinal,
                appWidgetId = 0,
                appWidgetIds = appWidgetIds
            )
        )
    }

    final override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        if (context == null) {
            return
        }
        if (appWidgetIds == null) {
            return
        }
        // The deleted action fills both action arguments of the task.
        ExecutorHelper.getCommonExecutor().execute(
            WidgetUpdateTask(
                AppWidgetManager.ACTION_APPWIDGET_DELETED,
                AppWidgetManager.ACTION_APPWIDGET_DELETED,
                factory = null,
                appContext = context,
                widgetSize = getWidgetSize().ordinal,
                appWidgetId = 0,
                appWidgetIds = appWidgetIds
            )
        )
    }

}
