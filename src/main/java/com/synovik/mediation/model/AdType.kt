/*
 * Declares the five ad format names as upper-case string constants, with a runtime-retained
 * annotation restricting annotated strings, such as SlotUnit.adtype, to them.
 */
package com.synovik.mediation.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.RUNTIME)
@StringDef(
    AdType.APPOPEN,
    AdType.NATIVE,
    AdType.INTERSTITIAL,
    AdType.BANNER,
    AdType.REWARD
)
annotation class AdType {
    companion object {
        const val APPOPEN = "APPOPEN"
        const val NATIVE = "NATIVE"
        const val INTERSTITIAL = "INTERSTITIAL"
        const val BANNER = "BANNER"
        const val REWARD = "REWARD"
    }
}
