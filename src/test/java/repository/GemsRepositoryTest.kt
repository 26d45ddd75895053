/*
 * Checks spends the repository singleton can and cannot afford, through the return value, the
 * balance and the not-enough signal; each test reads its starting balance because the singleton
 * keeps it between tests.
 */
package repository

import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GemsRepositoryTest {

    private val repository = GemsRepository.getInstance()

    /**
     * Collects only the values the block causes: observeForever hands over any value already held
     * at once, so the list is cleared first, and values posted to the main looper arrive only once
     * it is drained, before the observer is removed.
     */
    private fun signals(block: () -> Unit): List<Boolean?> {
        val seen = mutableListOf<Boolean?>()
        val observer = Observer<Boolean?> { seen += it }
        repository.getGemsNotEnough().observeForever(observer)
        seen.clear()
        block()
        ShadowLooper.idleMainLooper()
        repository.getGemsNotEnough().removeObserver(observer)
        return seen
    }

    @Test
    fun spendingMoreThanTheBalanceKeepsItAndSignalsNotEnough() {
        val before = repository.getGemsBalance().value!!
        var spent = true
        val seen = signals { spent = repository.spendGems(before + 1) }

        assertFalse(spent)
        assertEquals(before, repository.getGemsBalance().value)
        // the signal goes back to null, so a screen opened later does not react to this spend
        assertEquals(listOf<Boolean?>(true, null), seen)
    }

    @Test
    fun spendingWithinTheBalanceTakesTheGemsAndSignalsEnough() {
        // Makes the balance positive so the spend below really takes gems; idling first lets
        // anything addGems posted reach the balance before it is read.
        repository.addGems(25)
        ShadowLooper.idleMainLooper()
        val before = repository.getGemsBalance().value!!
        var spent = false
        val seen = signals { spent = repository.spend(before) }

        assertTrue(spent)
        assertEquals(0, repository.getGemsBalance().value)
        assertEquals(listOf<Boolean?>(false, null), seen)
    }
}
