/*
 * Stand-in for Net's UrlRequest (com.drake.net.request): params become query parameters.
 */
package com.drake.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class UrlRequest extends BaseRequest {
    private final Map<String, String> query = new LinkedHashMap<>();

    @Override
    public void param(String name, String value) {
        if (value != null) query.put(name, value);
    }

    @Override
    protected HttpUrl.Builder url() {
        HttpUrl.Builder builder = super.url();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.setQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    @Override
    protected RequestBody body() {
        return getMethod() == Method.GET ? null : RequestBody.create(new byte[0], null);
    }
}
