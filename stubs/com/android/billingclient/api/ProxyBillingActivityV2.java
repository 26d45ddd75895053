package com.android.billingclient.api;

import android.os.ResultReceiver;
import androidx.activity.ComponentActivity;

/** Stand-in for Play Billing's proxy activity (billing is not served here), under the name the merged app.billing.BillingResultHandler casts to; only the called member: d, the receiver told of the result. */
public class ProxyBillingActivityV2 extends ComponentActivity {
    public ResultReceiver d;
}
