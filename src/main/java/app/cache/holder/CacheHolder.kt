/*
 * Holds a single nullable, publicly writable tracker reference, null until assigned.
 */
package app.cache.holder

import app.ads.event.AdEventTracker
import java.util.concurrent.ConcurrentHashMap

class CacheHolder {

    @JvmField var cache: AdEventTracker? = null

    init {
        ConcurrentHashMap<Any, Any>()
    }

}
