/*
 * Lists the three size classes a widget can take.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

enum class WidgetSize {
    SMALL,
    MEDIUM,
    LARGE
}
