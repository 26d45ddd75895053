/*
 * Once setup finishes with OK, one coroutine queries product details and then owned purchases.
 * Details go into per-sku StateFlows, and purchases go through processPurchases. There, pending
 * ones mark their skus PENDING, skus in skuList are consumed and then emitted, and the rest are
 * marked purchased and acknowledged if needed. Purchases from a running store flow arrive through
 * onPurchasesUpdated and take the same path. The sku flow maps are guarded by this instance's lock
 * and the purchases list by its own. The product lists must be filled before setup finishes, or no
 * details are queried.
 */
package com.xm.play.billing

import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Billing 数据层
 *
 * Talks to the billing client: keeps the product details and the purchase state of every sku the
 * repository added, acknowledges subscriptions, consumes the products in [skuList] and hands each
 * consumed purchase on through [purchaseFlow] (the app keeps what it granted). [subscriptionStateFlow] turns 1 once the owned purchases have been read.
 */
class BillingDataSource(
    val application: Application,
    val defaultScope: CoroutineScope,
    private val publicKey: String,
) : BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * The states advance in declaration order: a purchase may be pending, then purchased, then
     * acknowledged.
     */
    enum class SkuState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

    val inappSkus = mutableListOf<String>()
    val subsSkus = mutableListOf<String>()
    /**
     * These product lists are what queryProductDetails sends. The sku string lists are not read in
     * this class.
     */
    val inappProducts = mutableListOf<QueryProductDetailsParams.Product>()
    val subsProducts = mutableListOf<QueryProductDetailsParams.Product>()

    /** Skus whose finished purchases are handed on through purchaseFlow. */
    val skuList = mutableListOf<String>()

    /**
     * Each flow holds null until details arrive. getSkuDetailsFlow filters the nulls, so its
     * collectors wait for the first real details.
     */
    val skuDetailsFlows = HashMap<String, MutableStateFlow<ProductDetails?>>()
    /**
     * Created lazily as UNPURCHASED by getSkuStateFlow, including from processPurchases for skus
     * nobody asked about yet.
     */
    private val skuStateFlows = HashMap<String, MutableStateFlow<SkuState>>()

    /** Purchases the client reported, refreshed by queryPurchases. */
    val purchases = mutableListOf<Purchase>()

    /**
     * Reset to false by onPurchasesUpdated whatever the result.
     */
    val billingFlowInProcess = MutableStateFlow(false)
    val skuBuyProcessFlow = MutableStateFlow(SkuBuyProcess.SKU_BUY_INITIAL)
    val subscriptionStateFlow = MutableStateFlow(0)
    /**
     * There is no replay. A purchase emitted while nothing collects is not kept, so collectors
     * must already be subscribed when consumption succeeds.
     */
    val purchaseFlow = MutableSharedFlow<Purchase>(extraBufferCapacity = 8)

    /**
     * Set when a details query starts, not when it ends.
     */
    var skuDetailsQueryTime = 0L

    /**
     * enablePendingPurchases lets the client report PENDING purchases, which processPurchases
     * handles.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Locked because billing callbacks and coroutines reach the same map as callers.
     */
    @Synchronized
    fun getSkuDetailsFlow(sku: String): Flow<ProductDetails> =
        skuDetailsFlows.getOrPut(sku) { MutableStateFlow(null) }.filterNotNull()

    @Synchronized
    fun getSkuStateFlow(sku: String): MutableStateFlow<SkuState> =
        skuStateFlows.getOrPut(sku) { MutableStateFlow(SkuState.UNPURCHASED) }

    /** Changes only: the acknowledgement of a purchase does not report it a second time. */
    fun isPurchased(sku: String): Flow<Boolean> = getSkuStateFlow(sku).map {
        it == SkuState.PURCHASED || it == SkuState.PURCHASED_AND_ACKNOWLEDGED
    }.distinctUntilChanged()

    fun updateSkuPurchaseProcess(process: SkuBuyProcess) {
        skuBuyProcessFlow.value = process
    }

    /**
     * Only OK triggers queries. Within the one coroutine, details finish before purchases are
     * queried.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        log("onBillingSetupFinished: ${result.responseCode} ${result.debugMessage}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            defaultScope.launch {
                queryProductDetails()
                queryPurchases()
            }
        }
    }

    /**
     * Only logged; nothing reconnects here.
     */
    override fun onBillingServiceDisconnected() {
        log("onBillingServiceDisconnected")
    }

    suspend fun queryProductDetails() {
        skuDetailsQueryTime = System.currentTimeMillis()
        // Copies the lists so concurrent additions cannot disturb iteration. Subscriptions are
        // queried before in-app products, and an empty list sends no query.
        for (products in listOf(subsProducts.toList(), inappProducts.toList())) {
            if (products.isEmpty()) continue
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            // Suspends until the callback resumes it. A non-OK response yields an empty list, so
            // earlier details stay in their flows.
            val details = suspendCancellableCoroutine<List<ProductDetails>> { continuation ->
                billingClient.queryProductDetailsAsync(params) { result, list ->
                    log("onProductDetailsResponse: ${result.responseCode} $list")
                    continuation.resume(
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
                    )
                }
            }
            for (productDetails in details) {
                // Only the map lookup is locked. StateFlow.value can be set from any thread.
                synchronized(this) {
                    skuDetailsFlows.getOrPut(productDetails.productId) { MutableStateFlow(null) }
                }.value = productDetails
            }
        }
    }

    suspend fun queryPurchases() {
        val owned = mutableListOf<Purchase>()
        // Both types are queried in turn. A failed type adds nothing to owned.
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            owned += suspendCancellableCoroutine<List<Purchase>> { continuation ->
                billingClient.queryPurchasesAsync(params) { result, list ->
                    log("onQueryPurchasesResponse: ${result.responseCode} $list")
                    continuation.resume(
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
                    )
                }
            }
        }
        // Replaces the whole list, dropping entries onPurchasesUpdated appended earlier.
        synchronized(purchases) {
            purchases.clear()
            purchases.addAll(owned)
        }
        // A sku no owned purchase names is not purchased (an expired subscription).
        val ownedSkus = owned.flatMap { it.products }.toSet()
        // Only skus that already have a state flow are reset. Owned skus get their state again
        // from processPurchases just after.
        synchronized(this) {
            for ((sku, state) in skuStateFlows) {
                if (sku !in ownedSkus) state.value = SkuState.UNPURCHASED
            }
        }
        processPurchases(owned)
        // Set once processing has started. Consume and acknowledge callbacks may still be pending.
        subscriptionStateFlow.value = 1
    }

    suspend fun refreshPurchases() {
        queryPurchases()
    }

    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        log("onPurchasesUpdated: ${result.responseCode} $list")
        billingFlowInProcess.value = false
        if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            synchronized(purchases) {
                purchases.addAll(list)
            }
            processPurchases(list)
        } else {
            // Any non-OK code, cancellation included, or a null list is reported as a failed
            // purchase.
            updateSkuPurchaseProcess(SkuBuyProcess.SKU_BUY_FAIL)
        }
    }

    private fun processPurchases(list: List<Purchase>) {
        for (purchase in list) {
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // Every product in a pending purchase is marked, not only the first.
                purchase.products.forEach { getSkuStateFlow(it).value = SkuState.PENDING }
                continue
            }
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // Only the first product decides whether to consume. A purchase with no products is
            // skipped.
            val sku = purchase.products.firstOrNull() ?: continue
            if (skuList.contains(sku)) {
                // Consumed skus never get a purchased state here. They are handed on only after
                // the store confirms the consumption.
                billingClient.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { consumeResult, _ -> onConsumeFinished(this, purchase, consumeResult, sku) }
                continue
            }
            purchase.products.forEach {
                getSkuStateFlow(it).value =
                    if (purchase.isAcknowledged) SkuState.PURCHASED_AND_ACKNOWLEDGED else SkuState.PURCHASED
            }
            // If acknowledgement fails the state stays PURCHASED. The purchase is still
            // unacknowledged at the next queryPurchases, which tries again.
            if (!purchase.isAcknowledged) {
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { ackResult ->
                    if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchase.products.forEach {
                            getSkuStateFlow(it).value = SkuState.PURCHASED_AND_ACKNOWLEDGED
                        }
                    }
                }
            }
        }
    }

    private fun log(message: String) {
        // Messages are written only while BillingLogger.debug is on.
        if (BillingLogger.debug) {
            android.util.Log.d("BillingDataSource", message)
        }
    }

    companion object {
        /** A consumed coin pack is handed on once the store confirms the consumption. */
        fun onConsumeFinished(dataSource: BillingDataSource, purchase: Purchase, result: BillingResult, sku: String?) {
            dataSource.log("onConsumeFinished: ${result.responseCode} $sku")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // The consume callback cannot suspend, so the emit is launched in defaultScope.
                dataSource.defaultScope.launch { dataSource.purchaseFlow.emit(purchase) }
            }
        }
    }
}
