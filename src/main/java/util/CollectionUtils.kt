package util

import ads.mediation.FallbackHandler

/**
 * The fallback handler that AdManager hands to the ad option: it never asks for a fallback, so every
 * load and show goes on as configured.
 */
class CollectionUtils : FallbackHandler {
    override fun fallback(): Boolean? = null
}
