/*
 * Multi-type adapter for WidgetInfo lists: getItemType takes each item's view type from
 * getViewType(true), the init block registers one item provider per supported type with the same
 * widgetSize and source, and convert hands each holder to the provider registered for its
 * itemViewType. onViewRecycled clears the holder's image and its Glide request before the base
 * recycling runs. The adapter also implements LoadMoreModule.
 */
package app.widgets

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.adapter.battery.Battery4Provider
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import com.chad.library.adapter.base.module.LoadMoreModule
import widgets.CalendarDetailWidget
import widgets.CalendarMonthWidget
import widgets.ClockWidget
import widget.item.PlainWidgetItem
import widget.quote.QuoteWidgetItem
import app.widget.clock.BebasClockWidgetItem
import app.widget.clock.ComfortaaClockStyle
import app.widget.clock.DamionClockWidgetItem
import app.widget.clock.NotableClockStyle
import app.widget.clock.QuicksandClockWidgetItem
import app.widget.clock.TimeFontWidgetItem

class WidgetMultiProvider(widgetSize: WidgetSize,
                          source: String
) : BaseProviderMultiAdapter<WidgetInfo>(), LoadMoreModule {

    /**
     * An item whose type has no registered provider makes convert throw NullPointerException.
     */
    override fun getItemType(data: List<WidgetInfo>, position: Int) = data[position].getViewType(true)

    /**
     * Providers are stored by their itemViewType, so each type must be registered once, because a
     * later provider with the same type replaces the earlier one; SizedWidgetProvider types are
     * passed here explicitly as 103, 56, 350 to 354, 200 to 204 and 450.
     */
    init {
        addItemProvider(CalendarDetailWidget(widgetSize, source))
        addItemProvider(CalendarMonthWidget(widgetSize, source))
        addItemProvider(ClockWidget(widgetSize, source))
        addItemProvider(SizedWidgetProvider(103, widgetSize, source))
        addItemProvider(PlainWidgetItem(1, R.layout.item_widget_plain_2, widgetSize, source))
        addItemProvider(PlainWidgetItem(2, R.layout.item_widget_plain_simple, widgetSize, source))
        addItemProvider(PlainWidgetItem(3, R.layout.item_widget_plain_4, widgetSize, source))
        addItemProvider(PlainWidgetItem(4, R.layout.item_widget_plain_stroke_2, widgetSize, source))
        addItemProvider(PlainWidgetItem(5, R.layout.item_widget_plain_stroke_1, widgetSize, source))
        addItemProvider(PlainWidgetItem(6, R.layout.item_widget_plain_stroke_3, widgetSize, source))
        addItemProvider(TimeFontWidgetItem(widgetSize, source))
        addItemProvider(QuicksandClockWidgetItem(widgetSize, source))
        addItemProvider(BebasClockWidgetItem(widgetSize, source))
        addItemProvider(DamionClockWidgetItem(widgetSize, source))
        addItemProvider(ComfortaaClockStyle(widgetSize, source))
        addItemProvider(NotableClockStyle(widgetSize, source))
        addItemProvider(SizedWidgetProvider(56, widgetSize, source))
        addItemProvider(QuoteWidgetItem(150, widgetSize, source))
        addItemProvider(QuoteWidgetItem(151, widgetSize, source))
        addItemProvider(QuoteWidgetItem(152, widgetSize, source))
        addItemProvider(SizedWidgetProvider(350, widgetSize, source))
        addItemProvider(SizedWidgetProvider(351, widgetSize, source))
        addItemProvider(SizedWidgetProvider(352, widgetSize, source))
        addItemProvider(SizedWidgetProvider(353, widgetSize, source))
        addItemProvider(SizedWidgetProvider(354, widgetSize, source))
        addItemProvider(SizedWidgetProvider(200, widgetSize, source))
        addItemProvider(SizedWidgetProvider(201, widgetSize, source))
        addItemProvider(SizedWidgetProvider(202, widgetSize, source))
        addItemProvider(SizedWidgetProvider(203, widgetSize, source))
        addItemProvider(SizedWidgetProvider(204, widgetSize, source))
        addItemProvider(SizedWidgetProvider(450, widgetSize, source))
        // Unlike the others, Battery4Provider is also given this adapter.
        addItemProvider(Battery4Provider(widgetSize, source, this))
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfo) {
        // Looks the provider up by the holder's view type rather than the item, so the provider
        // matches the layout the holder was created with.
        val itemProvider: BaseItemProvider<WidgetInfo> = getItemProvider(holder.itemViewType)
            ?: throw java.lang.NullPointerException()
        itemProvider.convert(holder, item)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        try {
            // Empties the image view and cancels its Glide request so a recycled holder shows no
            // old image and no late load lands in it; errors are ignored and super always runs
            // afterwards.
            val img = holder.itemView.findViewById<ImageView?>(R.id.iv)
            if (img != null) {
                img.setImageDrawable(null);
                val glide = Glide.with(img.context)
                glide.clear(img)
            }
        } catch (e: Exception) {

        }
        super.onViewRecycled(holder)
    }
}
