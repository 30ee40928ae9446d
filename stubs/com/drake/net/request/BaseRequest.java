/*
 * Stand-in for Net's BaseRequest (com.drake.net.request): one HTTP request being assembled. The
 * path resolves against NetConfig's host unless it is absolute; headers go on the OkHttp
 * Request.Builder; the subclasses decide where params go (query or body). Written in Java so that
 * both the property form (request.path = ...) and the setter form (request.setPath(...)) compile.
 */
package com.drake.net.request;

import com.drake.net.NetConfig;
import com.drake.net.convert.NetConverter;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {
    private String path = "";
    private Object group;
    private Object tag;
    private Method method = Method.GET;
    private Request.Builder okHttpRequest = new Request.Builder();
    private OkHttpClient okHttpClient = NetConfig.getOkHttpClient();
    private NetConverter converter = NetConfig.getConverter();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public Object getGroup() {
        return group;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Request.Builder getOkHttpRequest() {
        return okHttpRequest;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public NetConverter getConverter() {
        return converter;
    }

    public void setConverter(NetConverter converter) {
        this.converter = converter;
    }

    public void addHeader(String name, String value) {
        okHttpRequest.addHeader(name, value);
    }

    public void setHeader(String name, String value) {
        okHttpRequest.header(name, value);
    }

    public abstract void param(String name, String value);

    public void param(String name, Number value) {
        if (value != null) param(name, value.toString());
    }

    public void param(String name, Boolean value) {
        if (value != null) param(name, value.toString());
    }

    /** Any other value, e.g. a model, is sent as its JSON text. */
    public void param(String name, Object value) {
        if (value != null) param(name, new Gson().toJson(value));
    }

    /** The absolute URL: the path itself when it has a scheme, else the host followed by the path. */
    protected HttpUrl.Builder url() {
        HttpUrl absolute = HttpUrl.parse(path);
        if (absolute != null) return absolute.newBuilder();
        return HttpUrl.get(NetConfig.getHost() + path).newBuilder();
    }

    /** The request body, or null for GET. */
    protected abstract RequestBody body();

    public Request buildRequest() {
        return okHttpRequest.url(url().build()).method(method.name(), body()).build();
    }
}
