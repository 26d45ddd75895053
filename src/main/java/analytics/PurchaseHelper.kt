package analytics

import android.os.Bundle
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Reports a completed subscription purchase to the event log as "purchase": the product, the
 * price and currency of its first pricing phase, and the purchase token.
 */
object PurchaseHelper {
    fun reportPurchase(details: ProductDetails, purchase: Purchase) {
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        Analytics.logEvent("purchase", Bundle().apply {
            putString("product", details.productId)
            putString("price", phase?.formattedPrice)
            putString("currency", phase?.priceCurrencyCode)
            putString("token", purchase.purchaseToken)
        })
    }
}
