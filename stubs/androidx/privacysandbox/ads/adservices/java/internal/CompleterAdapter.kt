package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

/**
 * Stand-in for the privacysandbox library helper that the merged a_2 (attachCompleter) calls:
 * completes [completer] with the outcome of [deferred] and returns [tag] as the future's label.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun a(deferred: Deferred<*>, tag: Any?, completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    deferred.invokeOnCompletion { error ->
        when {
            error is kotlinx.coroutines.CancellationException -> completer.setCancelled()
            error != null -> completer.setException(error)
            else -> completer.set(deferred.getCompleted())
        }
    }
    return tag
}
