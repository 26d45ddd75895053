// Part of the Play Billing stand-in (see BillingClient): a purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final String productType;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    String getProductType() {
        return productType;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public List<String> getSkus() {
        return getProducts();
    }

    /**
     * This stub always gives PURCHASED, while Play Billing can also report PENDING or
     * UNSPECIFIED_STATE.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    @Override
    public String toString() {
        return "Purchase" + getOriginalJson();
    }
}
