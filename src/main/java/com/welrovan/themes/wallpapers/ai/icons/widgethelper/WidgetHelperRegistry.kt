package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import java.util.concurrent.ConcurrentHashMap

/** Centralized registry for widget helpers keyed by ID. */
object WidgetHelperRegistry {
    /**
     * A concurrent map, so helpers can be added and looked up from different threads without extra
     * locking.
     */
    @JvmField
    var widgetHelpers = ConcurrentHashMap<Int, BaseWidgetHelper>()
}
