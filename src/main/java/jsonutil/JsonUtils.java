package jsonutil;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Two payloads are equal when both are null or their JSON texts match. */
    public static boolean areEqual(final JSONObject a, final JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }
}
