/*
 * Holds nullable references to the views of one native ad layout. The shared instance is a single
 * object whose fields any caller may overwrite.
 */
package app.ads2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class NativeAdViews {
    var iconView: ImageView? = null
    var adView: View? = null
    var titleView: TextView? = null
    var bodyView: TextView? = null
    var ctaView : TextView? = null
    var mediaView: View? = null

    companion object {
        @JvmField
        val instance: NativeAdViews = NativeAdViews()
    }
}
