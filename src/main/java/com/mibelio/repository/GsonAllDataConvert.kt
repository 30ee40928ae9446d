/*
 * Converts an HTTP response into the requested type. It tries the library's default converter
 * first and falls back to Gson only when that converter throws ConvertException. On a 2xx JSON
 * body the whole body is parsed, not a nested field, whether or not the "code" field matches
 * success. A mismatch also shows a toast, and code "205" posts the message on the "login" bus.
 * Non-2xx statuses become library exceptions.
 */
package com.mibelio.repository

import cody.bus.ElegantBus
import com.drake.net.NetConfig
import com.drake.net.convert.JSONConvert
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ServerResponseException
import com.google.gson.GsonBuilder
import com.zensatra.base.ext.showToast
import com.mibelio.R
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class GsonAllDataConvert : JSONConvert("200", "code", "message") {

    val gson = GsonBuilder().serializeNulls().create()

    override fun <S> String.parseBody(succeed: Type): S? {
        return gson.fromJson<S>(this, succeed)
    }

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        try {
            return NetConverter.DEFAULT.onConvert<R>(succeed, response)
        } catch (ignore: ConvertException) {
            val code = response.code
            if (code in 200..299) {
                // The body can be read only once, so this one string feeds both the JSONObject
                // check and the Gson parse. A missing body returns null.
                response.body?.string()?.let {
                    return try {
                        val jsonObject = JSONObject(it)
                        // getString coerces numbers, so {"code":200} reads as "200" and counts as
                        // success.
                        if (jsonObject.getString(this.code) == success) {
                            it.parseBody<R>(
                                succeed
                            )
                        } else {
                            val message: String =
                                jsonObject.optString(this.message, NetConfig.app.getString(com.mibelio.R.string.no_error_message))
                            if (jsonObject.getString(this.code) == "205") {
                               ElegantBus.getDefault("login").post(message ?: "请重新登录")
                            }
                            showToast(message)
                            it.parseBody<R>(succeed)  //同统解析操作+异常判断
                        }
                    } catch (e: JSONException) {
                        // Reached when the body is not a JSON object or lacks the code key; the
                        // raw body is then parsed unchanged.
                        it.parseBody<R>(succeed)
                    }
                }
                return null
            } else if (code in 400..499) {
                throw RequestParamsException(response)
            } else if (code >= 500) {
                throw ServerResponseException(response)
            }
            // 3xx statuses such as 304 end here.
            throw ConvertException(response)
        }
    }
}
