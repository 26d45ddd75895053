/*
 * Checks WidgetInfo's own rules: the type picks the category, the type and widgetLayout together
 * pick the view type, an unknown layout rewrites the info into a clock, and rotation is on unless
 * set to another value.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The category and view-type rules that pick a widget's helper and layout. */
@RunWith(RobolectricTestRunner::class)
class WidgetInfoTest {

    @Test
    fun typeChoosesCategoryAndLayoutChoosesViewType() {
        assertEquals("digital_clock", WidgetInfo(type = 3, widgetLayout = 7).getCategory())
        // The view type depends on both fields; the numbers are the ones WidgetInfo returns.
        assertEquals(56, WidgetInfo(type = 3, widgetLayout = 7).getViewType())
        assertEquals(103, WidgetInfo(type = 4, widgetLayout = 4).getViewType())
        assertEquals(453, WidgetInfo(type = 15, widgetLayout = 4).getViewType())
        // No type maps to "photo" or "daily_prayer": unknown types fall back to the clock.
        assertEquals("clock", WidgetInfo(type = 7).getCategory())
    }

    @Test
    fun unknownLayoutTurnsTheWidgetIntoAClock() {
        // Layout 9 is not known for type 4, so getViewType changes this object.
        val info = WidgetInfo(type = 4, widgetLayout = 9)
        val viewType = info.getViewType()
        assertTrue(viewType in 1..6)
        // type becomes 1 and widgetLayout becomes the returned view type, so a second call returns
        // the same value.
        assertEquals(1, info.type)
        assertEquals(viewType, info.widgetLayout)
        assertEquals(viewType, info.getViewType())
    }

    @Test
    fun rotationIsOnUnlessSetToAnotherValue() {
        // Both the default and "1" rotate; "0" turns rotation off.
        assertTrue(WidgetInfo().isRotate())
        assertTrue(WidgetInfo(isRotate = "1").isRotate())
        assertFalse(WidgetInfo(isRotate = "0").isRotate())
    }
}
