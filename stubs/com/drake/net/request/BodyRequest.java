/*
 * Stand-in for Net's BodyRequest (com.drake.net.request): params become a form body, multipart once
 * a file is added, unless a JSON body was given with json(...).
 */
package com.drake.net.request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyRequest extends BaseRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final List<String[]> form = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private RequestBody body;

    public BodyRequest() {
        setMethod(Method.POST);
    }

    @Override
    public void param(String name, String value) {
        if (value != null) form.add(new String[]{name, value});
    }

    /** A file part named after the file. */
    public void addFile(String name, File file) {
        param(name, file.getName(), file);
    }

    /** A file part with the given file name. */
    public void param(String name, String fileName, File file) {
        if (file != null) files.add(new Object[]{name, fileName, file});
    }

    public void json(String body) {
        this.body = RequestBody.create(body == null ? "" : body, JSON);
    }

    public void json(JSONObject body) {
        json(body == null ? "" : body.toString());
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
        if (body != null) return body;
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String[] field : form) builder.add(field[0], field[1]);
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : form) builder.addFormDataPart(field[0], field[1]);
        for (Object[] part : files) {
            File file = (File) part[2];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart((String) part[0], (String) part[1],
                    RequestBody.create(file, MediaType.parse(type == null ? "application/octet-stream" : type)));
        }
        return builder.build();
    }
}
