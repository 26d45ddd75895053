/*
 * Declares the ad network names as string constants plus a runtime-retained annotation restricting
 * strings to them; isSupported matches the "applovin" value.
 */
package com.synovik.mediation.model

import androidx.annotation.StringDef

@StringDef(
    AdSource.APPLOVIN,
    AdSource.ADMOB,
    AdSource.HUAWEI,
    AdSource.A4G,
    AdSource.FB
)
@Retention(AnnotationRetention.RUNTIME)
annotation class AdSource {
    companion object {
        const val APPLOVIN = "applovin"
        const val ADMOB = "admob"
        const val HUAWEI = "huawei"
        const val A4G = "a4g"
        const val FB = "fb"
    }
}
