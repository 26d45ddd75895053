package analytics

/**
 * Whether events go on to the attribution SDK (push token, first rewarded ad). Nothing turns it
 * off in this build.
 */
object AnalyticsConfig {
    @JvmField
    var enabled = true
}
