package com.xm.play.billing

/**
 * Debug switch of the billing module; when on, its steps are described in the log.
 */
object BillingLogger {
    var debug = false
}
