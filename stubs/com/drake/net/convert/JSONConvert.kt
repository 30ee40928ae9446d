/*
 * Stand-in for Net's JSONConvert (com.drake.net.convert): a JSON envelope converter. A 2xx body
 * whose `code` field equals `success` is parsed with parseBody; another code raises
 * ResponseException with the `message` field; 4xx and 5xx raise their own exceptions.
 */
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

abstract class JSONConvert(
    val success: String = "0",
    val code: String = "code",
    val message: String = "msg"
) : NetConverter {

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R? {
        try {
            return NetConverter.onConvert<R>(succeed, response)
        } catch (e: ConvertException) {
            val status = response.code
            when {
                status in 200..299 -> {
                    val body = response.body?.string() ?: return null
                    return try {
                        val json = JSONObject(body)
                        if (json.optString(code) == success) body.parseBody<R>(succeed)
                        else throw ResponseException(response, json.optString(message))
                    } catch (e: JSONException) {
                        body.parseBody<R>(succeed)
                    }
                }
                status in 400..499 -> throw RequestParamsException(response, status.toString())
                status >= 500 -> throw ServerResponseException(response, status.toString())
                else -> throw ConvertException(response)
            }
        }
    }

    /** Parses the body text into the requested type. */
    abstract fun <R> String.parseBody(succeed: Type): R?
}
