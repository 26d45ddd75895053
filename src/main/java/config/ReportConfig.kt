package config

/**
 * Whether the one-time rewarded-ad attribution events (sng_rwd_show, sng_rwd_rewarded) are reported.
 */
object ReportConfig {
    @JvmField
    var enabled = true
}
