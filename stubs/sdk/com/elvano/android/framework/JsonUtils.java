// Stand-in for the JSON helper of the vendor framework (bcore.jar): Android's org.json underneath.
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONObject;

import org.json.JSONException;

public class JsonUtils {

    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
