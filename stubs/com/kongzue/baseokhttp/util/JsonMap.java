/*
 * Stand-in for Kongzue BaseOkHttp's JsonMap (com.kongzue.baseokhttp.util), which no registry here
 * serves, over org.json: a JSON object read as a map; text that is not a JSON object gives an
 * empty map, and a missing key reads as "".
 */
package com.kongzue.baseokhttp.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap {

    private final JSONObject json;

    private JsonMap(JSONObject json) {
        this.json = json;
    }

    public static JsonMap parse(String text) {
        try {
            return new JsonMap(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return new JsonMap(new JSONObject());
        }
    }

    public String getString(String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }
}
