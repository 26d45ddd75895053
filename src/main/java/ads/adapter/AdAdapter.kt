/*
 * Base ad adapter whose default load, show and initialize only check for an empty slot id, log
 * through ApiClient and store config.
 */
package ads.adapter

import android.content.Context
import android.text.TextUtils
import app.ads.event.AdListenerAdapter
import app.ads.slot.AdSdkAdapter
import app.ads2.AdProvider
import app.ads3.AdSdkAdapter as AdLifecycle
import app.listeners.WidgetSelectionListener
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.AdSource

abstract class AdAdapter(var config: AdConfig?) : WidgetSelectionListener, AdProvider,
    AdSdkAdapter, AdLifecycle {

    /**
     * An empty slot id is reported to the listener as a failed load, and the load log still
     * follows.
     */
    open fun loadAd2(context: Context, slotId: String, listener: AdListenerAdapter) {
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdFailedToLoad(slotId)
        }
        ApiClient.log("call adapter's load $slotId")
    }

    /**
     * Returns before logging when the slot id is empty.
     */
    open fun showAd(context: Context, slotId: String) {
        if (TextUtils.isEmpty(slotId)) {
            ApiClient.log("show failed, context or slotUnitId is null")
            return
        }
        ApiClient.log("call adapter's show $slotId")
    }

    /**
     * Replaces the constructor's config, possibly with null.
     */
    open fun initialize(context: Context?, config: AdConfig?, errorCallback: ErrorCallback?) {
        this.config = config
    }

    @AdSource
    abstract fun isSupported(@AdSource slotId: String?): Boolean
}
