package com.tencent.msdk.remote.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject that answers a missing key with an empty value instead of throwing.
 */
public class SafeJSONObject extends JSONObject {
    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String name) {
        return optString(name, "");
    }
}
