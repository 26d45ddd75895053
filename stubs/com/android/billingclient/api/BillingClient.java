// Stand-in for Google Play Billing's client (the registry refuses billing): there is no store
// here. It connects at once, knows no product and owns no purchase, so every query answers empty
// and a billing flow without product details is refused: the app stays unpaid. Only a test's own
// call to StandInStore.purchase(...) records a purchase and reports it to the listener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Every listener here is called on the calling thread before the method returns, where Play
 * Billing answers asynchronously. Queries, acknowledgePurchase and consumeAsync answer OK whether
 * or not the client is connected, where the real client reports SERVICE_DISCONNECTED. For a known
 * product, launchBillingFlow returns OK without showing any purchase screen. newBuilder ignores
 * its context, enablePendingPurchases does nothing, and build accepts a missing listener, which
 * Play Billing rejects.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        StandInStore.clients.add(this);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    /** Product details are known only when a test registered them; purchases then wait for a test. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
            if (!StandInStore.products.containsKey(p.getProductDetails().getProductId())) {
                return BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product");
            }
        }
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = StandInStore.products.get(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : StandInStore.purchases) {
            if (purchase.getProductType().equals(params.getProductType())) {
                owned.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), owned);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : StandInStore.purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.OK, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        StandInStore.purchases.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    void notifyPurchase(Purchase purchase) {
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), list);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
