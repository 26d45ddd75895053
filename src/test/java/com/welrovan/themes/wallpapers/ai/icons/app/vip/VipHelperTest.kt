/*
 * Tests VipHelper.presentCoin, which grants weekly gems to a user with a recorded VIP plan. Each
 * test writes the plan index and the start and last-grant times into Store, reads the
 * GemsRepository balance, calls presentCoin and waits until Store shows that the grant was
 * processed. A grant is 300 gems for each whole week since the last grant. When the user is not
 * premium, weeks count only up to the end of the monthly period, and the plan is then cleared.
 * subscribed is reset after each test.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.vip

import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import repository.GemsRepository

@RunWith(RobolectricTestRunner::class)
class VipHelperTest {

    /**
     * One day in milliseconds is 86,400,000. The L makes the value a Long, so that 40 * day =
     * 3,456,000,000 does not overflow Int.
     */
    private val day = 24 * 60 * 60 * 1000L

    @After
    fun unpaid() {
        subscribed = false
    }

    @Test
    fun whileSubscribedEachWholeWeekSinceTheLastGrantPays300() {
        subscribed = true
        // 20 days ago gives 20 / 7 = 2 whole weeks, so 2 * 300 = 600 gems.
        val last = System.currentTimeMillis() - 20 * day
        Store.putInt("vip_sku_index", 0)
        Store.putLong("vip_presented_start_time", last)
        Store.putLong("vip_presented_time", last)
        val before = GemsRepository.getInstance().getGemsBalance().value!!

        VipHelper.presentCoin(null)
        // The grant rewrites vip_presented_time, so a changed value marks the end of the run.
        idleUntil { Store.getLong("vip_presented_time", 0L) != last }

        assertEquals(before + 2 * 300, GemsRepository.getInstance().getGemsBalance().value)
    }

    @Test
    fun anExpiredMonthlyPlanPaysOnlyTheWeeksBeforeItEndedThenForgetsThePlan() {
        // 40 days ago, so the 30-day month ended 10 days ago and its last 2 days form no whole
        // week.
        val start = System.currentTimeMillis() - 40 * day
        Store.putInt("vip_sku_index", 0)
        Store.putLong("vip_presented_start_time", start)
        Store.putLong("vip_presented_time", start)
        val before = GemsRepository.getInstance().getGemsBalance().value!!

        VipHelper.presentCoin(null)
        // The plan index is cleared to -1 when the run ends; the default of 0 keeps the wait going
        // until then.
        idleUntil { Store.getInt("vip_sku_index", 0) == -1 }

        // not premium: the 30 days of the month count, 4 whole weeks
        assertEquals(before + 4 * 300, GemsRepository.getInstance().getGemsBalance().value)
        assertEquals(-1, Store.getInt("vip_sku_index", 0))
        // The last-grant time is reset to 0 along with the plan.
        assertEquals(0L, Store.getLong("vip_presented_time", -1L))
    }

    @Test
    fun withoutARecordedPlanNoGemsAreGranted() {
        subscribed = true
        val before = GemsRepository.getInstance().getGemsBalance().value!!
        // The launch runs on the main looper and ends at the no-plan check, before any wait.
        VipHelper.presentCoin(null)
        // Runs the launched work; an unchanged balance shows that no grant was made.
        ShadowLooper.idleMainLooper()
        assertEquals(before, GemsRepository.getInstance().getGemsBalance().value)
    }
}
