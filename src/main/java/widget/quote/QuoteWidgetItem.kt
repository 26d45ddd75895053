/*
 * Binds a quote card. After the base binding it aligns the quote by the item's view type, sizes it
 * for the chosen display size and sets line spacing by font. It then applies the item's colour and
 * font, and sets the daily quote text last.
 */
package widget.quote

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.widgets.WidgetItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize

class QuoteWidgetItem(
    override val itemViewType: Int,
    private val widgetSize: WidgetSize,
    private val scene: String?
) : WidgetItemProvider<WidgetInfo>(widgetSize, scene = scene) {

    override fun getWidgetSize() = widgetSize

    override val layoutId: Int = R.layout.item_widget_quote

    override fun getSource(): String? {
        return scene
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfo) {
        super.convert(helper, item)
        val tvQuote = helper.getView<TextView>(R.id.tvQuote)
        // View type 151 aligns to the end and centres vertically, 152 centres both ways, and any
        // other type only centres vertically.
        val gravity = when (item.getViewType()) {
            151 -> Gravity.END or Gravity.CENTER_VERTICAL
            152 -> Gravity.CENTER
            else -> Gravity.CENTER_VERTICAL
        }
        tvQuote.gravity = gravity

        // home_list picks MEDIUM at positions 0, 3 and 6 and SMALL in between; other scenes use
        // the constructor's size.
        val size = when (scene) {
            "home_list" -> {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            }
            else -> widgetSize
        }

        // Other sizes keep the current text size.
        when (size) {
            WidgetSize.SMALL -> tvQuote.setTextSize(
                WidgetManager.scaleForDensity(12f)
            )
            WidgetSize.MEDIUM -> tvQuote.setTextSize(
                WidgetManager.scaleForDensity(15f)
            )
            WidgetSize.LARGE -> tvQuote.setTextSize(
                WidgetManager.scaleForDensity(22f)
            )
            else -> {}
        }
        // A null font leaves the spacing as it was; bebas gets a 1.0 multiplier and other fonts
        // get 0.8, which tightens the lines.
        item.font?.let {
            if (it == "bebas") {
                tvQuote.setLineSpacing(0f, 1f)
            } else {
                tvQuote.setLineSpacing(0f, 0.8f)
            }
        }
        // A colour string that fails to parse falls back to white.
        try {
            tvQuote.setTextColor(Color.parseColor(item.textColor))
        } catch (e: Exception) {
            tvQuote.setTextColor(Color.parseColor("#ffffff"))
        }
        try {
            tvQuote.typeface = WidgetManager.getCachedFont(item.font)
        } catch (e: Exception) {
            // keep the current typeface
        }
        tvQuote.text = item.dailyQuote
    }

}
