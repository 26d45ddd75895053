/*
 * Checks that FileUtils.saveTextFile writes into the app's private saved_objects directory and
 * that saving again under the same name replaces the file's content.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.utils

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    @Test
    fun savedTextFileReplacesEarlierContentInSavedObjects() {
        val context = RuntimeEnvironment.getApplication()
        // The longer first text would leave a visible tail if the second write did not replace the
        // whole file.
        FileUtils.saveTextFile(context, "theme_icons", "a much longer first text")
        val file = FileUtils.saveTextFile(context, "theme_icons", "[\"u1\",\"u2\"]")

        assertEquals(context.getDir("saved_objects", Context.MODE_PRIVATE), file.parentFile)
        assertEquals("[\"u1\",\"u2\"]", file.readText())
    }
}
