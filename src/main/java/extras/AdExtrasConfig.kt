package extras

import android.os.Bundle

/**
 * An adapter config that carries network extras for AdMob requests, keyed by the mediation adapter
 * class they are meant for.
 */
interface AdExtrasConfig {
    val extras: Map<Class<*>, Bundle?>?
}
