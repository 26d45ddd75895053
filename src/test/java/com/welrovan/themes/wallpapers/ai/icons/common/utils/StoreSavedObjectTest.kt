package com.welrovan.themes.wallpapers.ai.icons.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreSavedObjectTest {
    data class Saved(val id: String, val urls: List<String>)

    @Test
    fun objectSavedAsJsonReadsBackAndDeleteRemovesItsFile() {
        val context = RuntimeEnvironment.getApplication()
        val saved = Saved("w1", listOf("u1", "u2"))
        Store.putString("widget_w1", Store.getGson().toJson(saved))
        assertEquals(saved, Store.getGson().fromJson(Store.getString("widget_w1", false), Saved::class.java))
        // A missing key reads as "".
        assertEquals("", Store.getString("absent", false))

        val file = FileUtils.saveTextFile(context, "widget_w1", Store.getString("widget_w1", false))
        Store.deleteSavedObject("widget_w1")
        assertFalse(file.exists())
    }
}
