package attribution

import android.content.SharedPreferences
import android.util.Log

/**
 * Stand-in for the Singular attribution SDK (not served here). Nothing in the app starts the SDK,
 * so isInitialized() stays false and the callers' attribution branches are skipped, as they are in
 * a build where the SDK was never initialised. Only the members the app calls exist.
 */
object Singular {
    private var running: Instance? = null

    val instance: Instance
        get() = running ?: throw IllegalStateException("Singular is not initialized")

    fun isInitialized(): Boolean = running != null

    fun reportException(e: Throwable) {
        Log.w("Singular", "exception reported", e)
    }

    class Instance(val preferences: SharedPreferences) {
        /** The running session's device-token holder, when a session is running. */
        var deviceTokenHolder: TokenHolder? = null

        fun logEvent(name: String, args: String?) {
            Log.d("Singular", "event $name $args")
        }
    }

    class TokenHolder {
        var token: String? = null
    }
}
