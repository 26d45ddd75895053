/*
 * Robolectric tests of ad slot loading and slot parsing. FakeAdapter acts as one network whose
 * units load, fail or never answer. loadUnlockReward puts a two-level unlockReward slot into a
 * fresh ADManager through SlotsCallback, loads it with RewardAdLoader, and advances the main
 * looper five seconds so timeouts can fire. The tests check which units each network was asked
 * for, what the Recorder heard, that slot JSON with null ids parses to empty strings, and that
 * online slots replace the defaults.
 */
package ads

import ads.adapter.AdAdapter
import ads.adapter.AdConfig
import ads.mediation.SlotsCallback
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import app.ads.event.AdEventTracker
import app.ads.event.AdListenerAdapter
import app.ads2.ValueHolder
import app.ads3.RewardAdListener
import app.ads3.RewardAdLoader
import com.bluelinelabs.logansquare.LoganSquare
import com.synovik.mediation.model.Slot
import com.synovik.mediation.model.SlotUnit
import mediation.ADManager
import mediation.ADOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdWaterfallTest {

    /** One ad network: units listed in [answers] load (true) or fail (false); others never answer. */
    private class FakeAdapter(val source: String, val answers: Map<String, Boolean>) :
        AdAdapter(AdConfig(AdConfig.Builder())) {
        /**
         * Every id that load was called with, in call order, so tests can check which levels were
         * tried.
         */
        val requested = ArrayList<String>()
        private val ready = HashSet<String>()
        /**
         * Accepts only units whose source equals this adapter's source string; for example, the
         * "admob" adapter accepts the unit adm-1.
         */
        override fun isSupported(slotId: String?) = slotId == source
        override fun load(context: Context, id: String, listener: RewardAdListener?) {
            requested += id
            // An id missing from answers gives null, so the listener is never called and only a
            // timeout can move the loader on.
            when (answers[id]) {
                // Marks the id ready before reporting, so isReady is already true when onAdLoaded
                // arrives.
                true -> { ready += id; listener?.onAdLoaded(id) }
                false -> listener?.onAdFailedToLoad(id)
                null -> {}
            }
        }
        override fun isReady(id: String) = id in ready
        override fun show(context: Context?, id: String) {}
        /**
         * The remaining overrides return false or null, or do nothing, so no other kind of ad can
         * load or show through this adapter.
         */
        override fun isWidgetSelected(id: String) = false
        override fun onWidgetChanged(addedOrRemoved: AdEventTracker?) {}
        override fun isAvailable(slotId: String) = false
        override fun canShow(adData: ValueHolder<*>) = false
        override fun load(context: Context, slotId: String, listener: AdListenerAdapter, scene: String) {}
        override fun getAd(slotId: String): ValueHolder<*>? = null
        override fun render(context: Context, adData: ValueHolder<*>, parent: ViewGroup, config: app.ads2.AdConfig) {}
        override fun loadAd(context: Context, adUnitId: String, adListener: AdListenerAdapter?) {}
        override fun warmUp(context: Context?, adUnitId: String) {}
        override fun isAdReady(adUnitId: String) = false
    }

    /**
     * Request level and impression level start equal. For example, unit("admob", 1, "adm-1") gets
     * 1 for both, unless a test changes impressLevel afterwards.
     */
    private fun unit(source: String, level: Int, id: String) = SlotUnit().apply {
        adSource = source; reqLevel = level; impressLevel = level; unitId = id
    }

    private fun slot(id: String, vararg units: SlotUnit) = Slot().apply {
        // Every slot built here gets the same times list: two values of 1000.
        slotId = id; slotUnits = units.toList(); times = listOf(1000, 1000)
    }

    /**
     * Records each callback as text with the id it receives. As the assertions show, that id is
     * the slot id, not the unit id, for example "loaded unlockReward".
     */
    private class Recorder : RewardAdListener() {
        val events = ArrayList<String>()
        override fun onAdLoaded(unitId: String) { events += "loaded $unitId" }
        override fun onAdFailedToLoad(unitId: String) { events += "failed $unitId" }
        override fun onRewarded(unitId: String) { events += "rewarded $unitId" }
    }

    private fun loadUnlockReward(vararg adapters: AdAdapter): Recorder {
        // A new manager for each call keeps one test's slots out of the next test.
        val manager = ADManager()
        // Only the adapters are set; every other option field keeps its Builder default, including
        // enabled as false.
        val option = ADOption(ADOption.Builder().apply { this.adapters = adapters.toList() })
        // false marks these as default slots. applovin at level 2 is listed before admob at level
        // 1, yet adm-1 is requested first, as failedLevelMovesOnToTheNextRequestLevel asserts.
        SlotsCallback(false, manager).onSlotsLoaded(listOf(slot("unlockReward",
            unit("applovin", 2, "max-2"), unit("admob", 1, "adm-1"))))
        val recorder = Recorder()
        RewardAdLoader(manager.slotManager, option)
            .loadUnlockReward(RuntimeEnvironment.getApplication(), recorder)
        // Five seconds of looper time is more than the 1000 ms timeout of a silent level, and it
        // passes without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return recorder
    }

    @Test
    fun failedLevelMovesOnToTheNextRequestLevel() {
        // admob fails adm-1 at once, so level 2 is tried next on applovin, where max-2 loads.
        val admob = FakeAdapter("admob", mapOf("adm-1" to false))
        val max = FakeAdapter("applovin", mapOf("max-2" to true))
        val recorder = loadUnlockReward(admob, max)
        // level 1 first; level 2 is requested only after level 1 failed
        assertEquals(listOf("adm-1"), admob.requested)
        assertEquals(listOf("max-2"), max.requested)
        // The caller hears one event only: the level 1 failure is not passed on.
        assertEquals(listOf("loaded unlockReward"), recorder.events)
    }

    @Test
    fun silentLevelTimesOutAndTheLastLevelReportsFailure() {
        // level 1 never answers: its 1000 ms timeout moves on; level 2 fails, so the slot fails.
        val admob = FakeAdapter("admob", emptyMap())
        val max = FakeAdapter("applovin", mapOf("max-2" to false))
        val recorder = loadUnlockReward(admob, max)
        assertEquals(listOf("max-2"), max.requested)
        // The failure is reported once, under the slot id, after the last level has failed.
        assertEquals(listOf("failed unlockReward"), recorder.events)
    }

    @Test
    fun slotJsonWithNullIdsParses() {
        // Null ids in the JSON parse as empty strings, both for slotId and for a unit's unitId.
        // The second slot has no units at all.
        val slots = LoganSquare.parseList(
            """[{"slotId":null,"slotUnits":[{"adSource":"admob","unitId":null}]},{"slotId":"detailNative"}]""", Slot::class.java)
        assertEquals(listOf("", "detailNative"), slots.map { it.slotId })
        // The first slot's single unit keeps its admob source but gets an empty unitId.
        assertEquals("", slots[0].slotUnits!![0].unitId)
    }

    @Test
    fun onlineSlotsWinOverDefaults() {
        val manager = ADManager()
        // Defaults for two slots go in first with false; online slots then follow with true, for
        // detailNative only.
        SlotsCallback(false, manager).onSlotsLoaded(listOf(
            slot("detailNative", unit("admob", 1, "default-native")),
            slot("unlockReward", unit("admob", 1, "default-reward"))))
        SlotsCallback(true, manager).onSlotsLoaded(listOf(slot("detailNative",
            unit("applovin", 1, "online-b").apply { impressLevel = 2 }, unit("admob", 1, "online-a"))))
        // The same store that received both the default and the online lists above.
        val repo = manager.slotManager
        // online units, sorted by impression level
        assertEquals(listOf("online-a", "online-b"), repo.getSlot("detailNative")!!.slotUnits!!.map { it.unitId })
        // once online slots are in, a slot they lack is not taken from the defaults
        assertNull(repo.getSlot("unlockReward"))
    }
}
