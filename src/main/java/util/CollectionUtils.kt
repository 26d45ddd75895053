package util

import ads.mediation.FallbackHandler

/**
 * The fallback handler the ad options are built with: it never asks for a fallback.
 */
class CollectionUtils : FallbackHandler {
    override fun fallback(): Boolean? = null
}
