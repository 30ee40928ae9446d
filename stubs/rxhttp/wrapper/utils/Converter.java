/*
 * Stand-in for RxHttp 2.x's Converter (rxhttp.wrapper.utils): a 2xx response body converted with
 * Gson to the given type; another HTTP status is thrown as an IOException.
 */
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public final class Converter {
    private static final Gson GSON = new Gson();

    private Converter() {
    }

    public static <R> R convert(Response response, Type type) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        return GSON.fromJson(response.body().string(), type);
    }
}
