package com.singular.sdk.internal;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a Singular SDK internal (the SDK is not served here), with only the members that the copied classes of this package call. An API call read back from its JSON text. */
public final class BaseApi {
    public final JSONObject params;

    private BaseApi(JSONObject params) {
        this.params = params;
    }

    public static BaseApi from(String json) throws IOException {
        try {
            return new BaseApi(new JSONObject(json));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
