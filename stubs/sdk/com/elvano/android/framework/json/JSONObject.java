// Stand-in for the JSON object of the vendor framework (bcore.jar): Android's org.json underneath,
// with put free of checked exceptions.
package com.elvano.android.framework.json;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public int getIntValue(String name) {
        return optInt(name);
    }

    public String toJSONString() {
        return toString();
    }
}
