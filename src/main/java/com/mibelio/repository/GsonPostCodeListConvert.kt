/*
 * Converts responses from an envelope whose success flag is in "success", compared with "1", and
 * whose payload is in "result". The default converter is tried first; on ConvertException a 2xx
 * body is unwrapped and either parsed by Gson or returned raw for String. A failure flag shows the
 * "msg" text as a toast and yields null instead of throwing, posting to the "login" bus when
 * "code" is "205".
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

/**
 * The superclass arguments set the success value and the code and message key names used below.
 */
class GsonPostCodeListConvert : JSONConvert("1", "code", "msg") {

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
                response.body?.string()?.let {
                    try {
                        val jsonObject = JSONObject(it)
                        // {"success":1,"result":[...]} passes because getString turns 1 into "1";
                        // the "code" key plays no part in this check.
                        if (jsonObject.getString("success") == success) {
                            val list = jsonObject.getString("result")
                            if(succeed == String::class.java){
                                return list as R
                            } else {
                                return list.parseBody<R>(
                                    succeed
                                )
                            }
                        } else {
                            val message: String =
                                jsonObject.optString(this.message, NetConfig.app.getString(com.mibelio.R.string.no_error_message))
                            // If "code" is absent, optString returns "", so only the toast is
                            // shown and null is returned.
                            if (jsonObject.optString(this.code) == "205") {
                              ElegantBus.getDefault("login").post(message ?: "请重新登录")
                            }
                            showToast(message)
                            return null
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
}
