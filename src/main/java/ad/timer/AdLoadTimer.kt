/*
 * Waits up to millisInFuture for ad unit ids to become ready, then reports one id, or a failure
 * for the slot, to the listener. Callers mark ids with markAdLoaded and start the countdown with
 * startTimer. An inner CountDownTimer then polls every 100 ms and asks the availability checker
 * about each id in array order. The shared timeLimitReached flag records that an outcome was
 * reported, after which cancelTimer stops the timer and drops the listener.
 */
package ad.timer

import android.os.CountDownTimer
import app.ads.event.AdListenerAdapter
import com.welrovan.themes.wallpapers.ai.icons.api.ApiClient
import com.synovik.mediation.model.Slot

class AdLoadTimer(
    slot: Slot, millisInFuture: Long, listener: AdListenerAdapter?,
    private val availabilityChecker: AdAvailabilityChecker,
    var adUnitIds: Array<String>
) : Runnable {

    /**
     * Set from the constructor argument and cleared by cancelTimer, so at most one outcome
     * callback reaches it.
     */
    var listener: AdListenerAdapter? = null
    private var timer: CountDownTimer? = null
    /**
     * Becomes true once onTick or onFinish reports a result; both return early when it is already
     * set, and cancelTimer acts only while it is true.
     */
    var timeLimitReached = false
    /**
     * One flag per entry of adUnitIds as passed to the constructor, at the same index;
     * markAdLoaded sets them.
     */
    var adStates = Array(adUnitIds.size) { false }

    init {
        this.listener = listener
        timer = LoadCountDownTimer(millisInFuture, this, slot)
    }

    /**
     * indexOf finds only the first match, so with duplicate ids only that flag is set; unknown ids
     * are ignored.
     */
    fun markAdLoaded(adUnitId: String) {
        val position = adUnitIds.indexOf(adUnitId)
        if (position != -1) {
            adStates[position] = true
            ApiClient.log("adStates $position true")
        }
    }

    override fun run() {
    }

    /**
     * After cancelTimer has run the timer is null, so a later call starts nothing.
     */
    fun startTimer() {
        timer?.start()
        ApiClient.log("start countdown timer")
    }

    private class LoadCountDownTimer(
        millisInFuture: Long,
        private val adLoadTimer: AdLoadTimer,
        private val slot: Slot
    ) : CountDownTimer(millisInFuture, 100) {
        /**
         * While any id is unmarked, the pick waits until the first id is both marked and
         * available; once every id is marked it proceeds at once. Example: with ids [A, B] and
         * only B marked and available, each tick returns early, and only onFinish can report B.
         */
        override fun onTick(millisUntilFinished: Long) {
            val loadedSuccess = adLoadTimer.adStates.filterNot { it }
            if (loadedSuccess.isNotEmpty()) {
                if (adLoadTimer.adUnitIds.isNotEmpty()) {
                    val first = adLoadTimer.adUnitIds[0]

                    val firstLoadedSuccess = adLoadTimer.adStates.copyOfRange(0, 1).filterNot { it }
                    ApiClient.log(
                        "${adLoadTimer.adStates.copyOfRange(0, 1).size} ${firstLoadedSuccess.size}"
                    )
                    if (firstLoadedSuccess.isEmpty()) {
                        val exist = adLoadTimer.adUnitIds.copyOfRange(0, 1).count {
                            adLoadTimer.availabilityChecker.isAdAvailable(it)
                        }
                        ApiClient.log("exit ${adLoadTimer.adUnitIds.copyOfRange(0, 1).size} $exist")
                        // The first id is marked but not available yet, so the tick keeps waiting.
                        if (exist <= 0) {
                            return
                        }
                    } else {
                        return
                    }
                }
            }
            ApiClient.log("尝试从高到低取广告... isLimitedTimeCame ${adLoadTimer.timeLimitReached}")
            if (adLoadTimer.timeLimitReached) {
                return
            }
            // Array order is priority: the first available id wins even if a later one loaded
            // sooner.
            for (adUnitId in adLoadTimer.adUnitIds) {
                if (adUnitId != null) {
                    if (adLoadTimer.availabilityChecker.isAdAvailable(adUnitId)) {
                        if (adLoadTimer.timeLimitReached) {
                            continue
                        }
                        ApiClient.log("ad exist ${adUnitId} isLimitedTimeCame ${adLoadTimer.timeLimitReached} ")
                        adLoadTimer.timeLimitReached = true
                        adLoadTimer.listener?.onAdLoaded(adUnitId)
                        cancelTimer(adLoadTimer)
                        return
                    }
                }
            }
            // Also reached on the first tick when adUnitIds is empty, since there are no flags to
            // wait on.
            adLoadTimer.listener?.onAdFailedToLoad(slot.slotId)
            ApiClient.log("all failed")
            adLoadTimer.timeLimitReached = true
            cancelTimer(adLoadTimer)
        }

        /**
         * At the deadline no id is waited for: the first available id in array order is reported,
         * otherwise a failure.
         */
        override fun onFinish() {
            if (adLoadTimer.timeLimitReached) {
                return
            }
            adLoadTimer.timeLimitReached = true
            for (adUnitId in adLoadTimer.adUnitIds) {
                if (adUnitId != null) {
                    if (adLoadTimer.availabilityChecker.isAdAvailable(adUnitId)) {
                        ApiClient.log("time finish $adUnitId")
                        adLoadTimer.listener?.onAdLoaded(adUnitId)
                        cancelTimer(adLoadTimer)
                        return
                    }
                }
            }
            adLoadTimer.listener?.onAdFailedToLoad(slot.slotId)
            ApiClient.log("count down timer onFinish")
            cancelTimer(adLoadTimer)
        }
    }

    interface AdAvailabilityChecker {
        fun isAdAvailable(adUnitId: String): Boolean
    }

    companion object {

        private fun cancelTimer(adLoadTimer: AdLoadTimer) {
            if (adLoadTimer.timeLimitReached) {
                ApiClient.log("timer finish")
                adLoadTimer.timer?.cancel()
                adLoadTimer.timer = null
                adLoadTimer.listener = null
            }
        }
    }

}
