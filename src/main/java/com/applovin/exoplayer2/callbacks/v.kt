package com.applovin.exoplayer2.callbacks

import ads.adapter.ErrorCallback
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/**
 * The AppLovin SDK's initialization listener, with its captured values, in the same scheme as the
 * other tagged callbacks. Kind 5 (ApplovinAdapter.initialize: error callback, config, context)
 * reports the finished initialization to the adapter's ErrorCallback.
 */
class v(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : AppLovinSdk.SdkInitializationListener {

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        (first as ErrorCallback?)?.onError("success")
    }
}
