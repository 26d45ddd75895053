/*
 * Implements an ad adapter's error callback that logs, through ApiClient, the adapter's class name
 * together with the error message.
 */
package ads.mediation

import ads.adapter.AdAdapter
import ads.adapter.ErrorCallback
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient

class InitCallback(
    val initTarget: AdAdapter,
) : ErrorCallback {
    override fun onError(msg: String) {
        ApiClient.log("init ${initTarget::class.java.name} success  = true msg = $msg")
    }
}
