// Stand-in for the Google Mobile Ads SDK (see MobileAds.kt).
package com.google.android.gms.ads

import android.os.Bundle
import com.google.android.gms.ads.mediation.MediationExtrasReceiver

/**
 * Holds only network extras; the library's request also carries keywords.
 */
class AdRequest private constructor(val networkExtras: Map<Class<out MediationExtrasReceiver>, Bundle>) {
    class Builder {
        private val extras = LinkedHashMap<Class<out MediationExtrasReceiver>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<out MediationExtrasReceiver>, networkExtras: Bundle): Builder {
            extras[adapterClass] = networkExtras
            return this
        }

        fun build() = AdRequest(LinkedHashMap(extras))
    }
}
