// Stand-in for the AdColony SDK's internal JSON helper class "a" (the SDK is not available here).
package com.adcolony.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private a() {
    }

    public static void a(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void b(JSONObject json, String key, boolean value) {
        put(json, key, value);
    }

    private static void put(JSONObject json, String key, Object value) {
        if (json == null) return;
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The key is a plain string and the value a plain type, so this does not happen.
        }
    }
}
