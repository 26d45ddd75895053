// Stand-in for the Google Mobile Ads SDK (see MobileAds.kt).
package com.google.android.gms.ads

/**
 * Keeps only test device ids, unlike the SDK's configuration.
 */
class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(testDeviceIds: List<String>?): Builder {
            this.testDeviceIds = testDeviceIds?.toList() ?: emptyList()
            return this
        }

        fun build() = RequestConfiguration(testDeviceIds)
    }
}
