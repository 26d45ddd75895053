package analytics

import android.os.Bundle
import android.util.Log

/**
 * The app's event log. There is no analytics service here, so each event is written to the
 * Android log under the tag "Analytics" as `name {key=value, ...}`. An event named by category and
 * action is recorded as `category_action`; a source goes in as the "source" parameter.
 */
object Analytics {
    private const val TAG = "Analytics"

    fun logEvent(category: String, action: String? = null, source: String? = null, params: Bundle? = null) {
        val all = Bundle()
        if (source != null) {
            all.putString("source", source)
        }
        if (params != null) {
            all.putAll(params)
        }
        record(if (action == null) category else "${category}_$action", all)
    }

    fun logEvent(name: String, params: Bundle?) = logEvent(name, null, null, params)

    fun logEvent(category: String, action: String, params: Bundle?) = logEvent(category, action, null, params)

    private fun record(name: String, params: Bundle) {
        val values = params.keySet().sorted().joinToString(", ") { "$it=${params.get(it)}" }
        Log.i(TAG, "$name {$values}")
    }
}
