/*
 * Holds the fixed product id strings, grouped into subscription, coin pack and lifetime lists.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.subscribe

object ProductIds {

    val subscriptionIds = listOf(
        "monthly_2.99",
        "yearly_9.99"
    )

    val coinPackIds = listOf(
        "200coins_0.49",
        "500coins_0.99",
        "1000coins_1.69"
    )

    val lifetimeIds = listOf("lifetime_19.99")
}
