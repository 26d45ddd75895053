/*
 * Defines a source-retained string-def annotation for type use that limits a string to one of the
 * four corner placement values in its companion.
 */
package com.synovik.mediation.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
@StringDef(
    AdPlacement.LEFT_TOP,
    AdPlacement.LEFT_BOTTOM,
        AdPlacement.RIGHT_TOP,
    AdPlacement.RIGHT_BOTTOM
)
annotation class AdPlacement {
    companion object {
        const val LEFT_TOP = "left_top"
        const val LEFT_BOTTOM = "left_bottom"
        const val RIGHT_TOP = "right_top"
        const val RIGHT_BOTTOM = "right_bottom"
    }
}
