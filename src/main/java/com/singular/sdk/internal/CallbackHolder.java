/*
 * Holds a shared logger and an abstract listener type whose subclasses receive a result code,
 * message and endpoint.
 */
package com.singular.sdk.internal;

public final class CallbackHolder {

    public static final SdkLogger LOG =
            new SdkLogger(CallbackHolder.class.getSimpleName());

    public abstract static class ResultListener {

        public abstract void onResult(
                final int resultCode,
                final String message,
                final String endpoint);

    }
}
