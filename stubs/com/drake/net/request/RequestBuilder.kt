/*
 * Stand-in for Net's Request.Builder extension (com.drake.net.request): records the expected
 * response type on the request.
 */
package com.drake.net.request

import okhttp3.Request
import kotlin.reflect.KType

fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)
