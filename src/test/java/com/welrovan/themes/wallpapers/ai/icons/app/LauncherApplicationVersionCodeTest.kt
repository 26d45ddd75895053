package com.welrovan.themes.wallpapers.ai.icons.app

import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherApplicationVersionCodeTest {
    @Test
    fun firstInstallGivesTenGemsOnceAndAnUpgradeIsFlaggedAsChecked() {
        // Robolectric has run onCreate on an empty store: a first install.
        val app = RuntimeEnvironment.getApplication() as LauncherApplication
        assertTrue(SystemUtils.isInitialized)
        assertFalse(SystemUtils.isChecked)
        assertEquals(263, Store.getInt("APP_VERSIONCODE", 0))
        assertEquals(10, Store.getInt("key_gems", 0))

        // A start after an upgrade from an older version code: no gems, only isChecked.
        Store.putInt("APP_VERSIONCODE", 250)
        app.onCreate()
        assertFalse(SystemUtils.isInitialized)
        assertTrue(SystemUtils.isChecked)
        assertEquals(10, Store.getInt("key_gems", 0))

        // The same version again: neither flag.
        app.onCreate()
        assertFalse(SystemUtils.isInitialized)
        assertFalse(SystemUtils.isChecked)
    }
}
