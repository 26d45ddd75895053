package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for a Play Core internal (the module holding the app's context), under the obfuscated name the merged app.billing.BillingResultHandler casts to; only the called member. */
public final class h_2 {
    private final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }
}
