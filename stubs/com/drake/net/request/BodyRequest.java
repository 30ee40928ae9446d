/*
 * Stand-in for Net's BodyRequest (com.drake.net.request): params become a form body, unless a JSON
 * body was given with json(...).
 */
package com.drake.net.request;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BodyRequest extends BaseRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final FormBody.Builder form = new FormBody.Builder();
    private RequestBody body;

    public BodyRequest() {
        setMethod(Method.POST);
    }

    @Override
    public void param(String name, String value) {
        if (value != null) form.add(name, value);
    }

    public void json(String body) {
        this.body = RequestBody.create(body == null ? "" : body, JSON);
    }

    @SafeVarargs
    public final void json(Pair<String, ?>... body) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair<String, ?> pair : body) map.put(pair.getFirst(), pair.getSecond());
        json(new JSONObject(map).toString());
    }

    @Override
    protected RequestBody body() {
        if (getMethod() == Method.GET) return null;
        return body != null ? body : form.build();
    }
}
