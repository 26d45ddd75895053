// Stand-in for the AppLovin MAX public API (see ../../sdk/AppLovinSdk.kt): inflates the binder's
// layout and looks up its asset views by the binder's ids.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class MaxNativeAdView(binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    val mainView: View? =
        if (binder.layoutResourceId != 0) LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true) else null
    val titleTextView: TextView? = find(binder.titleTextViewId)
    val bodyTextView: TextView? = find(binder.bodyTextViewId)
    val advertiserTextView: TextView? = find(binder.advertiserTextViewId)
    val callToActionButton: View? = findViewById(binder.callToActionButtonId.takeIf { it != 0 } ?: View.NO_ID)

    private fun find(id: Int): TextView? = if (id == 0) null else findViewById<View>(id) as? TextView

    companion object {
        /** An SDK-internal click handler that the merged dispatcher h_2 names (kind 3); the app never reaches it. */
        @JvmStatic
        fun b(ad: MaxNativeAd, view: View): Unit = throw UnsupportedOperationException()
    }
}
