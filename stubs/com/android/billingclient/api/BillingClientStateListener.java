// Part of the Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
