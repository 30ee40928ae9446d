/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: reads a
 * text file from the app's assets, as the region screens read china_city_data.json.
 */
package com.lljjcoder.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class utils {

    public static String getJson(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (InputStream in = context.getAssets().open(fileName);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) > 0; ) text.append(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + fileName, e);
        }
        return text.toString();
    }
}
