/*
 * Stand-in for Net's NetConverter (com.drake.net.convert): turns an OkHttp response into the
 * requested type. DEFAULT gives the body as String, the Response itself, or fails.
 */
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    @Throws(Throwable::class)
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? = when (succeed) {
            String::class.java -> response.body?.string() as R
            Response::class.java -> response as R
            else -> throw ConvertException(response, "An exception occurred while converting the NetConverter.DEFAULT")
        }
    }
}
