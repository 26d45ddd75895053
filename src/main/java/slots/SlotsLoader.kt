package slots

import app.ads.SlotsListener

/**
 * Fetches a slot list and hands it to the listener: the default slots that ship with the app or the
 * online ones from the server.
 */
interface SlotsLoader {
    fun fetchSlotsConfig(listener: SlotsListener)
}
