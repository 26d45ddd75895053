// Part of the Play Billing stand-in (see BillingClient): the store's catalogue and the owned
// purchases, both empty. Nothing writes them but a test's own call.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInStore {
    static final Map<String, ProductDetails> products = Collections.synchronizedMap(new HashMap<>());
    static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
    static final List<BillingClient> clients = Collections.synchronizedList(new ArrayList<>());

    private StandInStore() {
    }

    /** Test call: lists a product at the given price. */
    public static void addProduct(String productId, String productType, String formattedPrice) {
        products.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    /** Test call: buys the product and reports the purchase to every client's listener. */
    public static Purchase purchase(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + productId + "-" + purchases.size());
        purchases.add(purchase);
        for (BillingClient client : new ArrayList<>(clients)) {
            client.notifyPurchase(purchase);
        }
        return purchase;
    }

    /** Test call: forgets the catalogue and every purchase. */
    public static void reset() {
        products.clear();
        purchases.clear();
    }
}
