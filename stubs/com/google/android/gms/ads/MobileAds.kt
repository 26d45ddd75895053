// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here): no network; every
// ad loads a plain ad at once. Only the members the app calls.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var configuration: RequestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        this.configuration = configuration
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = configuration
}
