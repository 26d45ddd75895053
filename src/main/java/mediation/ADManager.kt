/*
 * Holds the app-wide ad mediation state: context, options, executor, loaders and the
 * SlotRepository that SlotsCallback fills.
 */
package mediation

import android.content.Context
import ads.mediation.SlotRepository
import app.ads.slot.AppOpenLoader
import app.ads2.NativeAdManager
import app.ads3.RewardAdLoader
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import quavetia.SlotAdLoader

class ADManager {

    var context: Context? = null
    var config: ADOption? = null
    var executor: Executor? = null
    var loader: RewardAdLoader? = null
    var eventTracker: NativeAdManager? = null
    var reporter: AppOpenLoader? = null

    /**
     * A val, so the same repository object stays with the manager for its whole life.
     */
    val slotManager = SlotRepository()

    var serviceClient: SlotAdLoader? = null

    companion object {
        @JvmField
        var instance: ADManager? = null

        @JvmField
        val idGenerator = AtomicInteger(1)

        /**
         * The instance is checked once without a lock and again inside a lock on the class, so
         * concurrent first calls create a single manager.
         */
        fun getInstance(): ADManager? {
            if (instance == null) {
                synchronized(ADManager::class.java) {
                    if (instance == null) {
                        instance = ADManager()
                    }
                }
            }
            return instance
        }
    }
}
