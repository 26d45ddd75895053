package app.window.params

import java.util.concurrent.ConcurrentHashMap

object WindowParamsCache {
    /**
     * ConcurrentHashMap allows access from several threads without a lock, but it rejects null
     * keys and values.
     */
    private val cache: ConcurrentHashMap<String, WindowParamsHolder> = ConcurrentHashMap()
}
