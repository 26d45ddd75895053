package com.welrovan.themes.wallpapers.ai.icons.app;

import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.SubscribesKt;

/**
 * BillingTask's work on the common executor: connects billing and starts following the
 * subscription and lifetime purchases.
 */
public final class BillingRunnable implements Runnable {
    public static final BillingRunnable INSTANCE = new BillingRunnable();

    private BillingRunnable() {
    }

    @Override
    public void run() {
        SubscribesKt.initialize();
    }
}
