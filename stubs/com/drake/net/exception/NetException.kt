/*
 * Stand-in for Net's exceptions (com.drake.net.exception): each keeps the OkHttp response that
 * caused it.
 */
package com.drake.net.exception

import okhttp3.Response

/**
 * Extends Exception and keeps a response; the library's NetException is an IOException that keeps
 * the request.
 */
open class NetException(
    val response: Response? = null,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)

open class ConvertException(response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response, message ?: cause?.message, cause)

open class ResponseException(response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response, message, cause)

open class RequestParamsException(response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response, message, cause)

open class ServerResponseException(response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response, message, cause)
