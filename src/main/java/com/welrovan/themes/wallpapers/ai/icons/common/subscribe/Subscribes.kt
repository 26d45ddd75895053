/*
 * Tracks whether the user holds an active subscription or a lifetime purchase through a Play
 * billing library. initialize configures billing, registers product ids, starts the client
 * connection and launches two collectors on a private background scope. One collector merges the
 * per-subscription purchase flows into a single flag, and the other watches purchases for the
 * first lifetime product. Both results are cached in Store and emitted on shared flows through
 * AppCoroutineScope. isPremium and isSubscribed read the in-memory flags, and
 * refreshSubscribeState asks billing for purchases again.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.subscribe

import com.android.billingclient.api.BillingClient
import com.welrovan.themes.wallpapers.ai.icons.common.utils.AppCoroutineScope
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.xm.play.billing.Billing
import com.xm.play.billing.BillingConfig
import com.xm.play.billing.BillingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

// 订阅状态
var subscribed = false

// 终身会员Flow
val lifeMemberFlow = MutableSharedFlow<Boolean>()

// 终身会员
var lifeMemberPremium = false

// 订阅Flow
val subscriptionFlow = MutableSharedFlow<Boolean>()

// 是否订阅(订阅或终身会员)
val premiumStateFlow = MutableSharedFlow<Boolean>()

/**
 * SupervisorJob keeps a failure in one launched collector from cancelling the others on this
 * scope.
 */
private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

fun initialize() {
    // 初始化Billing并开始连接
    Billing.config = BillingConfig(false)
    BillingLogger.debug = false
    val repository = Billing.instance.billingRepository
    try {
        val dataSource = repository.billingDataSource
        // Any exception from connecting is caught, so product registration and the observers below
        // still run.
        dataSource.billingClient.startConnection(dataSource)
    } catch (e: Throwable) {
        if (BillingLogger.debug) {
            e.message
        }
    }
    if (BillingLogger.debug) {
        Billing.config.toString()
    }

    Billing.instance.billingRepository.addSkus(ProductIds.subscriptionIds, BillingClient.SkuType.SUBS)
    Billing.instance.billingRepository.addSkus(ProductIds.coinPackIds, BillingClient.SkuType.INAPP)
    Billing.instance.billingRepository.addSkus(ProductIds.lifetimeIds, BillingClient.SkuType.INAPP)

    Billing.instance.billingRepository.billingDataSource.skuList.addAll(ProductIds.coinPackIds)
    Billing.instance.billingRepository.billingDataSource.skuList.addAll(ProductIds.lifetimeIds)

    scope.launch { //订阅的状态
        Billing.instance.billingRepository.billingDataSource.subscriptionStateFlow
            .collect {
                logw("initSubscriptionObserver: state = $it")
                // Only state 1 starts the purchase check; other states leave subscribed unchanged.
                if (it == 1) {
                    val subsSkus = ProductIds.subscriptionIds
                    scope.launch {
                        val list = subsSkus.map { sku ->
                            Billing.instance.billingRepository.billingDataSource
                                .isPurchased(sku)
                        }
                        combine(list) { array ->
                            logw("observeSubscriptionState2: array = ${array.contentToString()}")
                            // True when any subscription product reports purchased; for example,
                            // values [false, true] give true.
                            array.contains(true)
                        }.collect {
                            logw("observeSubscriptionState2: result = $it")
                            subscribed = it
                            Store.putBoolean("key_subs", it)

                            AppCoroutineScope.instance.launch {
                                // Premium merges the new subscription flag with the current
                                // lifetime flag, so an expired subscription still reports premium
                                // while lifeMemberPremium is true.
                                premiumStateFlow.emit(it || lifeMemberPremium)
                                subscriptionFlow.emit(it)
                            }
                        }
                    }
                }
            }
    }

    scope.launch { //终身会员状态
        Billing.instance.billingRepository.billingDataSource.purchaseFlow
            .collect {
                logw("initLifeMemberPremiumObserver: purchases = $it")
                // Only the first lifetime id is checked, and this path only ever sets the flag to
                // true, never back to false.
                if (it.skus.contains(ProductIds.lifetimeIds.first())) {
                    lifeMemberPremium = true
                    Store.putBoolean("key_life_member_premium", true)

                    AppCoroutineScope.instance.launch {
                        premiumStateFlow.emit(true)
                        lifeMemberFlow.emit(true)
                    }
                }
            }
    }

    // Restores the stored flags so isPremium can answer before billing reports; later collector
    // results overwrite them.
    subscribed = Store.getBoolean("key_subs", false)
    lifeMemberPremium =
        Store.getBoolean("key_life_member_premium", false)
}

private fun logw(message: String) {
    if (BillingLogger.debug) {
        android.util.Log.w("Subscribes", message)
    }
}

/**
 * True when either the subscription flag or the lifetime flag is set.
 */
fun isPremium() = subscribed || lifeMemberPremium

fun isSubscribed() = subscribed

fun refreshSubscribeState() {
    scope.launch {
        // Skips the refresh when the client is not yet connected.
        if (Billing.instance.billingRepository.billingDataSource.billingClient.isReady()) {
            Billing.instance.billingRepository.billingDataSource.refreshPurchases()
        }
    }
}
