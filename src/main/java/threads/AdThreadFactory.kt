package threads

import java.util.concurrent.ThreadFactory
import mediation.ADManager

/**
 * Names the threads of the ad pool that AdManager builds when no common executor is given, numbered
 * from ADManager's shared counter.
 */
class AdThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        return Thread(r, "ad-pool-" + ADManager.idGenerator.getAndIncrement())
    }

    companion object {
        @JvmField
        val INSTANCE = AdThreadFactory()
    }
}
