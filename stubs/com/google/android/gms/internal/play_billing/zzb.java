package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

/** Stand-in for a Play Billing internal (billing is not served here), under the obfuscated name the merged app.billing.BillingResultHandler calls: the response code carried by a returned intent, and the warning log. */
public final class zzb {
    /** A response read from an intent; a is its billing response code. */
    public static final class Response {
        public final int a;

        Response(int a) {
            this.a = a;
        }
    }

    /** The intent's RESPONSE_CODE extra; 6 (ERROR) when there is no intent or no code. */
    public static Response zze(Intent data, String tag) {
        if (data == null) {
            zzk(tag, "Got null intent!");
            return new Response(6);
        }
        return new Response(data.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void zzk(String tag, String msg) {
        Log.w(tag, msg);
    }
}
