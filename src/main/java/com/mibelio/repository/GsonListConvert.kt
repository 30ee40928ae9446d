/*
 * Tries the library's default converter first. When that throws ConvertException, it reads the
 * body as a JSON envelope and returns its "list" field, parsed by Gson or returned raw for String.
 * A non-success code throws ResponseException with the "message" field as its text, first posting
 * it to the "login" bus when the code is "205". Non-2xx statuses map to request or server
 * exceptions.
 */
package com.mibelio.repository

import cody.bus.ElegantBus
import com.drake.net.NetConfig
import com.drake.net.convert.JSONConvert
import com.drake.net.convert.NetConverter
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

class GsonListConvert : JSONConvert("200", "code", "message") {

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
                // The body is read once into a string; if it is absent, the method returns null.
                response.body?.string()?.let {
                    try {
                        val jsonObject = JSONObject(it)
                        if (jsonObject.getString(this.code) == success) {
                            // A missing "list" key throws JSONException and so falls through to
                            // parsing the whole body.
                            val list = jsonObject.getString("list")
                            if(succeed == String::class.java){
                                return list as R
                            } else {
                                return list.parseBody<R>(
                                    succeed
                                )
                            }
                        } else {
                            val msg: String =
                                jsonObject.optString(message, NetConfig.app.getString(com.mibelio.R.string.no_error_message))
                            if (jsonObject.getString(this.code) == "205") {
                                ElegantBus.getDefault("login").post(msg ?: "请重新登录")
                            }
                            throw ResponseException(response, msg)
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
            // 3xx statuses such as 304 end here.
            throw ConvertException(response)
        }
    }
}
