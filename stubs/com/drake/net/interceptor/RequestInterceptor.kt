/*
 * Stand-in for Net's RequestInterceptor (com.drake.net.interceptor): runs on each request before it
 * is sent, e.g. to add headers.
 */
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
