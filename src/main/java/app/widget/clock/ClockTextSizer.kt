package app.widget.clock

import android.widget.TextView
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager

/** Sizes the two text views of a clock preview, scaled for the screen density. */
object ClockTextSizer {
    fun setTextSizes(manager: WidgetManager, firstSize: Float, first: TextView, secondSize: Float, second: TextView) {
        first.textSize = manager.scaleForDensity(firstSize)
        second.textSize = manager.scaleForDensity(secondSize)
    }
}
