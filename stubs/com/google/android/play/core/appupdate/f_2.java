package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for a Play Core internal (the app-update service made for a context), under the obfuscated name the merged app.billing.BillingResultHandler creates; only its constructor. */
public final class f_2 {
    public f_2(Context context) {
    }
}
