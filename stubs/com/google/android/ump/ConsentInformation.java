// Stand-in for UMP's consent information (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Calls success synchronously and never failure; UMP answers asynchronously.
        success.onConsentInfoUpdateSuccess();
    }
}
