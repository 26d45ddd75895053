/*
 * Builds the daily-quote widget using one fixed layout for all sizes, while the RemoteViews use
 * the shared host layout. prepareLayout styles the inflated view with alignment, density-scaled
 * text size, line spacing, colour and font, then sets the quote text. scheduleUpdate here has an
 * empty body.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

class DailyQuoteHelper : BaseWidgetHelper() {
    override fun getAsyncLayoutId(info: WidgetInfo, widgetSize: WidgetSize): Int {
        return R.layout.item_widget_host_quote_210
    }

    override fun scheduleUpdate(
        context: Context,
        appWidgetId: Int,
        size: WidgetSize,
        info: WidgetInfo?
    ) {

    }

    override fun createRemoteViews(
        context: Context,
        info: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.item_widget_host)
    }

    override suspend fun prepareLayout(
        context: Context,
        views: RemoteViews,
        info: WidgetInfo,
        appWidgetId: Int,
        size: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager
    ) {
        if (view == null) return
        val quoutView = view.findViewById<TextView>(R.id.tv_quot_content)
        // View type 151 aligns to the end and centres vertically, 152 centres in both directions,
        // and any other type is only centred vertically.
        val align = when (info.getViewType()) {
            151 -> Gravity.END or Gravity.CENTER_VERTICAL
            152 -> Gravity.CENTER
            else -> Gravity.CENTER_VERTICAL
        }

        quoutView.gravity = align
        // The base sizes of 12, 15 and 22 are passed through WidgetManager.scaleForDensity before
        // they are applied.
        when (size) {
            WidgetSize.SMALL -> {
                quoutView.setTextSize(
                    WidgetManager.scaleForDensity(12f)
                )
            }

            WidgetSize.MEDIUM -> {
                quoutView.setTextSize(
                    WidgetManager.scaleForDensity(15f)
                )
            }

            WidgetSize.LARGE -> {
                quoutView.setTextSize(
                    WidgetManager.scaleForDensity(22f)
                )
            }
        }
        val fontPath: String? = info.font
        // The line spacing multiplier is 1 for "bebas" and 0.8 for every other named font. With no
        // font, the layout's spacing stays.
        if (fontPath != null) {
            if (fontPath == "bebas") {
                quoutView.setLineSpacing(0f, 1f)
            } else {
                quoutView.setLineSpacing(0f, 0.8f)
            }
        }

        // An unparsable colour falls back to white.
        try {
            quoutView.setTextColor(Color.parseColor(info.textColor))
        } catch (exception: Exception) {
            quoutView.setTextColor(Color.parseColor("#ffffff"))
        }
        // A failed font lookup keeps the current typeface.
        try {
            val cachedFont = WidgetManager.getCachedFont(info.font)
            quoutView.setTypeface(cachedFont)
        } catch (exception: Exception) {
        }
        quoutView.text = info.dailyQuote
    }
}
