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
import repository.GemsRepository

@RunWith(RobolectricTestRunner::class)
class LauncherApplicationTest {

    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private fun balance() = GemsRepository.getInstance().getGemsBalance().value

    @Test
    fun aFirstInstallGrantsTenGemsAndRecordsTheVersion() {
        // Robolectric has just created the application on an empty store
        assertTrue(SystemUtils.isInitialized)
        assertEquals(10, balance())
        assertEquals(263, Store.getInt("APP_VERSIONCODE", 0))
    }

    @Test
    fun anUpgradeIsMarkedAndGrantsNothing() {
        Store.putInt("APP_VERSIONCODE", 250)
        app.onCreate()

        assertTrue(SystemUtils.isChecked)
        assertFalse(SystemUtils.isInitialized)
        assertEquals(10, balance())
        assertEquals(263, Store.getInt("APP_VERSIONCODE", 0))
    }

    @Test
    fun aLaterStartOfTheSameVersionGrantsNothing() {
        app.onCreate()

        assertFalse(SystemUtils.isChecked)
        assertFalse(SystemUtils.isInitialized)
        assertEquals(10, balance())
    }
}
