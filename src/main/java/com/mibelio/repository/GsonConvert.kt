/*
 * Converts an HTTP response by reading it as a JSON envelope and returning only its "data" field.
 * That field is parsed by Gson into the requested type, or returned raw when String is requested.
 * A non-success code becomes a ResponseException carrying the "message" field, after posting to
 * the "login" bus when the code is "205". Unlike the other converters, it does not try the default
 * converter first.
 */
package com.mibelio.repository

import cody.bus.ElegantBus
import com.drake.net.NetConfig
import com.drake.net.convert.JSONConvert
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.google.gson.GsonBuilder
import com.mibelio.R
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class GsonConvert : JSONConvert("200", "code", "message") {

    val gson = GsonBuilder().serializeNulls().create()

    override fun <S> String.parseBody(succeed: Type): S? {
        return gson.fromJson<S>(this, succeed)
    }

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        val code = response.code
        if (code in 200..299) {
            response.body?.string()?.let {
                try {
                    val jsonObject = JSONObject(it)
                    if (jsonObject.getString(this.code) == success) {
                        // getString renders a nested object as JSON text, so
                        // {"code":"200","data":{"id":1}} yields "{\"id\":1}" for Gson to parse.
                        val data = jsonObject.getString("data")
                        if(succeed == String::class.java){
                            return data as R
                        } else {
                            return data.parseBody<R>(
                                succeed
                            )
                        }
                    } else {
                        val message: String =
                            jsonObject.optString(this.message, NetConfig.app.getString(com.mibelio.R.string.no_error_message))
                        if (jsonObject.getString(this.code) == "205") {
                           ElegantBus.getDefault("login").post(message ?: "请重新登录")
                        }
                        // ResponseException is not a JSONException, so it escapes the catch below
                        // and reaches the caller.
                        throw ResponseException(response, message)
                    }
                } catch (e: JSONException) {
                    return it.parseBody<R>(succeed)  //同统解析操作+异常判断
                }
            }
            return null
        } else if (code in 400..499) {
            throw RequestParamsException(response)
        } else if (code >= 500) {
            throw ServerResponseException(response)
        }
        throw ConvertException(response)
    }
}
