// Part of the Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
