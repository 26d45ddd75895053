/*
 * Robolectric tests of GemsCenterActivity. They cover the pack list and the not-enough notice, the
 * gems added by watching a video, and the reward popup that opens when gems ran short. Each test
 * builds the activity through open with a source extra and a gemsNotEnough extra, and reads the
 * balance from GemsRepository's LiveData. Tests use idleUntil to wait for the online ad slots and
 * for the balance to change, and closePopup dismisses any popup still showing after each test.
 */
package activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.GemsRepository
import unnamed.GemsRewardDialogHelper

@RunWith(RobolectricTestRunner::class)
class GemsCenterActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views exist and its
     * extras have been read by the time it returns.
     */
    private fun open(notEnough: Boolean): GemsCenterActivity = Robolectric.buildActivity(
        GemsCenterActivity::class.java,
        Intent().putExtra("source", "home").putExtra("gemsNotEnough", notEnough)
    ).setup().get()

    /**
     * Null until the repository has set a balance at least once, which is why each use unwraps it
     * with !!.
     */
    private fun balance() = GemsRepository.getInstance().getGemsBalance().value

    @Test
    fun theCenterListsThePacksAndTellsWhenGemsRanShort() {
        val center = open(true)
        // Runs pending main-looper work so the pack rows are bound before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = center.findViewById<RecyclerView>(R.id.rv_gems_packs)!!
        // Measuring and laying out the list at 1080 by 1920 makes the RecyclerView create its
        // child rows, which it does not do before layout.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val counts = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.currencyText)!!.text.toString()
        }
        // Expects exactly three rows in this order, read from each row's currencyText.
        assertEquals(listOf("200", "500", "1000"), counts)
        assertEquals(View.VISIBLE, center.findViewById<View>(R.id.tv_gems_not_enough)!!.visibility)
        // A second activity opened with false must hide the notice, which shows that the extra
        // controls it.
        assertEquals(View.GONE, open(false).findViewById<View>(R.id.tv_gems_not_enough)!!.visibility)
    }

    @Test
    fun watchingAVideoAddsTheRewardGems() {
        val center = open(false)
        // the ad slots come from the server once the ad SDK starts
        idleUntil { AdManager.ensureSdk()!!.slotManager.onlineSlots != null }
        // Read after the slots have arrived, so any later change comes from the click.
        val before = balance()!!
        center.findViewById<View>(R.id.ll_watch_video)!!.performClick()

        idleUntil { balance() != before }
        // One video adds 10 gems; for example, a balance of 30 becomes 40.
        assertEquals(before + 10, balance())
    }

    @After
    fun closePopup() {
        // The helper keeps the dialog in a static field, so dismissing it stops a popup from one
        // test showing during the next.
        GemsRewardDialogHelper.dialog?.dismiss()
    }

    @Test
    fun tooFewGemsOpenTheRewardPopupWhoseRewardGrowsWithEachVideo() {
        // Here the slots are waited for before the activity opens, not after as in the test above.
        idleUntil { AdManager.ensureSdk()!!.slotManager.onlineSlots != null }
        open(true)
        // open(true) alone must have shown the popup; the test clicks nothing before this check.
        val popup = GemsRewardDialogHelper.dialog!!
        assertTrue(popup.isShowing)
        fun title() = GemsRewardDialogHelper.binding!!.titleView.text.toString()
        assertEquals("Watch a video and get 10 gems", title())

        val before = balance()!!
        popup.findViewById<View>(R.id.reward_button)!!.performClick()
        idleUntil { balance() != before }
        assertEquals(before + 10, balance())
        // After one video the title is expected to mention 15. The test waits because the title
        // can change after the balance does.
        idleUntil { title().contains("15") }
        assertTrue(popup.isShowing)
    }
}
