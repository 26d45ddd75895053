/*
 * Holds one process-wide BillingConfig and builds a single BillingDataSource from it on first use,
 * then a single BillingRepository around that source. The config must be in place before either of
 * them is first read.
 */
package com.xm.play.billing

import kotlin.LazyThreadSafetyMode

/**
 * Billing
 *
 * 对外暴露接口供用户获取billingRepository
 */
object Billing {

    /**
     * This is read only once, when billingRepository is first accessed. Replacing it after that
     * does not rebuild the data source.
     */
    var config: BillingConfig = BillingConfig()

    /**
     * 通过此变量操作查询与状态改变
     */
    private val billingDataSource: BillingDataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BillingDataSource(
            config.application,
            config.defaultScope,
            config.publicKey,
        )
    }

    /**
     * 通过此变量向外暴露可供其他模块使用的接口
     */
    val billingRepository: BillingRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BillingRepository(billingDataSource)
    }

    fun repository() = billingRepository

    val instance get() = this
}
