/*
 * Wraps a BillingDataSource with the calls the app uses: registering product ids, starting a
 * purchase, finding owned purchases and prices, and reacting to lifecycle events. It reads and
 * writes the data source's sku lists, detail flows, purchase list and billingFlowInProcess flag
 * directly, so all shared state lives there. purchaseSku and getSkuDetails only find details
 * already loaded into skuDetailsFlows, so product ids should first go through addSkus.
 */
package com.xm.play.billing

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Billing 仓库层
 *
 * 提供给外层调用Api的Repository
 * 具有封装BillingDataSource的作用
 * 将功能统一到Repository中
 */
class BillingRepository(val billingDataSource: BillingDataSource) : LifecycleEventObserver {

    /**
     * Records each new id for the given type, which must be "inapp" or "subs". If at least one id
     * is new and the client is ready, it starts a detail query on the data source's scope. Any
     * other type, including null, throws IllegalArgumentException. Ids already stored are skipped,
     * so repeating a call with the same list starts no query.
     */
    fun addSkus(
        skus: List<String>,
        skuType: String?,
    ) {
        var skusAdded = false
        if (skuType == "inapp") {
            for (sku in skus) {
                if (!billingDataSource.inappSkus.contains(sku)) {
                    billingDataSource.inappSkus.add(sku)
                    billingDataSource.inappProducts.add(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType("inapp")
                            .build()
                    )
                    // Both getters are called here only for their effect on the data source. The
                    // flows they return are dropped.
                    billingDataSource.getSkuDetailsFlow(sku)
                    billingDataSource.getSkuStateFlow(sku)
                    billingDataSource.skuDetailsQueryTime = -14400000L
                    skusAdded = true
                }
            }
        } else {
            if (skuType != "subs") {
                throw IllegalArgumentException("type should be inapp or subs")
            }
            for (sku in skus) {
                if (!billingDataSource.subsSkus.contains(sku)) {
                    billingDataSource.subsSkus.add(sku)
                    billingDataSource.subsProducts.add(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType("subs")
                            .build()
                    )
                    billingDataSource.getSkuDetailsFlow(sku)
                    billingDataSource.getSkuStateFlow(sku)
                    billingDataSource.skuDetailsQueryTime = -14400000L
                    skusAdded = true
                }
            }
        }
        if (skusAdded) {
            if (billingDataSource.billingClient.isReady) {
                billingDataSource.defaultScope.launch {
                    billingDataSource.queryProductDetails()
                }
            }
        } else if (BillingLogger.debug) {
            skus.toString()
        }
    }

    /**
     * With no loaded details for the sku, it reports SKU_BUY_FAIL and launches nothing. Otherwise
     * it marks SKU_BUY_START, builds flow params for that single product and launches the billing
     * flow.
     */
    fun purchaseSku(activity: Activity, sku: String) {
        if (BillingLogger.debug) {
            activity.toString()
        }
        val productDetails = billingDataSource.skuDetailsFlows[sku]?.value
        if (productDetails == null) {
            billingDataSource.updateSkuPurchaseProcess(SkuBuyProcess.SKU_BUY_FAIL)
        } else {
            if (BillingLogger.debug) {
                productDetails.toString()
            }
            billingDataSource.updateSkuPurchaseProcess(SkuBuyProcess.SKU_BUY_START)
            try {
                // Only the first subscription offer is used. A product with no subscription offers
                // gives a null token, and the params then leave it out. An empty offer list makes
                // get(0) throw, and the catch turns that into SKU_BUY_FAIL.
                val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                val productDetailsParams = if (offerToken != null) {
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                } else {
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                }
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .build()
                val br = billingDataSource.billingClient.launchBillingFlow(activity, billingFlowParams)
                // The flag is set only when the launch is accepted. onStateChanged reads it on
                // resume to decide whether to refresh purchases.
                if (br.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingDataSource.billingFlowInProcess.value = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                billingDataSource.updateSkuPurchaseProcess(SkuBuyProcess.SKU_BUY_FAIL)
            }
        }
    }

    /**
     * Returns the first purchase in the data source's list whose products include the sku, or
     * null. A purchase covering several products matches any one of them.
     */
    fun findPurchase(sku: String): Purchase? {
        for (purchase in billingDataSource.purchases) {
            for (product in purchase.products) {
                if (product == sku) {
                    return purchase
                }
            }
        }
        return null
    }

    /**
     * For "inapp" the price comes from the one-time offer. Any other type uses the first pricing
     * phase of the first subscription offer. mapNotNull drops missing prices, so the flow emits
     * nothing until a price exists.
     */
    fun getSkuPrice(sku: String, type: String): Flow<String> {
        return billingDataSource.getSkuDetailsFlow(sku).mapNotNull { productDetails ->
            if (type == "inapp") {
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice
            } else {
                productDetails.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            }
        }
    }

    /**
     * Returns null when the sku has no flow yet or its details have not been loaded.
     */
    fun getSkuDetails(sku: String): ProductDetails? {
        return billingDataSource.skuDetailsFlows[sku]?.value
    }

    /**
     * 监听LifecycleOwner生命周期事件，做出相应响应
     *
     * @param source [LifecycleOwner]
     * @param event [Lifecycle.Event]
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (BillingLogger.debug) {
            source.toString()
            event.toString()
        }
        // ON_CREATE and ON_DESTROY both empty the purchase list and reset the buy process to
        // SKU_BUY_INITIAL. ON_RESUME reloads purchases asynchronously. All other events are
        // ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                billingDataSource.purchases.clear()
                billingDataSource.updateSkuPurchaseProcess(SkuBuyProcess.SKU_BUY_INITIAL)
            }
            Lifecycle.Event.ON_RESUME -> {
                // skip refreshing while a billing flow is still open
                if (!billingDataSource.billingFlowInProcess.value && billingDataSource.billingClient.isReady) {
                    billingDataSource.defaultScope.launch {
                        billingDataSource.queryPurchases()
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                /* doNothing */
            }
            Lifecycle.Event.ON_DESTROY -> {
                billingDataSource.purchases.clear()
                billingDataSource.updateSkuPurchaseProcess(SkuBuyProcess.SKU_BUY_INITIAL)
            }
            else -> { /* doNothing */
            }
        }
    }
}
