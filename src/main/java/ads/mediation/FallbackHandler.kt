package ads.mediation

/**
 * Asked by ADOption.tryFallback before an ad is loaded or shown.
 */
interface FallbackHandler {
    fun fallback(): Boolean?
}
