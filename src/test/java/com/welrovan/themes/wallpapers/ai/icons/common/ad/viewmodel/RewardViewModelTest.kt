/*
 * Checks that a rewarded ad shown through RewardViewModel, served by TestBackend, ends in a single
 * true on rewardEvents and in an ad_reward analytics event that names the server's unlockReward
 * unit. The test waits for the SDK's online slots before it builds the activity and the view
 * model.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.ad.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.ad.analyticsEvents
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class RewardViewModelTest {

    @Test
    fun aWatchedRewardedAdEmitsTrueOnRewardEvents() {
        // Called only for its effect on TestBackend; the returned URL is not kept.
        TestBackend.url()
        val sdk = AdManager.ensureSdk()!!
        // onlineSlots stays null until the slot manager has loaded, so the test waits on it.
        idleUntil { sdk.slotManager.onlineSlots != null }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = RewardViewModel()
        val received = ArrayList<Boolean>()
        // Collection starts before showRewardAd, so an emission during the show lands in received
        // while idleUntil drives the main looper.
        model.viewModelScope.launch { model.rewardEvents.collect { received += it } }

        model.showRewardAd(activity, null, null)
        idleUntil { received.isNotEmpty() }

        assertEquals(listOf(true), received)
        // the reward came from the server's unlockReward unit
        assertTrue(analyticsEvents().any { it.startsWith("ad_reward") && "admob-unlockReward-1" in it })
    }
}
