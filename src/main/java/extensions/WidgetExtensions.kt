package extensions

import android.util.TypedValue
import android.widget.RemoteViews

/** Sets the text size of a RemoteViews TextView in sp. */
fun RemoteViews.textSizeSp(viewId: Int, sp: Int) {
    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
}

/** The same, in the call form ClockHelper uses. */
fun setTextSizeSp(views: RemoteViews, viewId: Int, sp: Int) = views.textSizeSp(viewId, sp)

/** The model Glide loads for an image url of the catalogue: the url itself. */
fun String?.toGlideModel(): String? = this
