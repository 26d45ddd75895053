package functions

/**
 * The callback that com.applovin.exoplayer2.b.z (kind 19) hands the advertising id to: the
 * AppLovin adapter passes a (String) -> Unit.
 */
typealias ActionFunction = (String) -> Unit
