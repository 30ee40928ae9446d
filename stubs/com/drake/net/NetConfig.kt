/*
 * Stand-in for the Net library (com.drake.net 3.0.x), which no registry here serves: the global
 * configuration that initNet fills and every request reads.
 */
package com.drake.net

import android.app.Application
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    private var application: Application? = null

    /** The application; taken from the running process when initNet was not given one. */
    @JvmStatic
    var app: Application
        get() = application ?: (Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application).also { application = it }
        set(value) {
            application = value
        }

    /** Base URL that relative paths resolve against. */
    @JvmStatic
    var host: String = ""

    @JvmStatic
    var okHttpClient: OkHttpClient = OkHttpClient()

    @JvmStatic
    var converter: NetConverter = NetConverter.DEFAULT

    @JvmStatic
    var requestInterceptor: RequestInterceptor? = null

    @JvmStatic
    var logEnabled: Boolean = true

    @JvmStatic
    var dialogFactory: ((FragmentActivity) -> Dialog)? = null
}

/** Sets the base URL and builds the shared OkHttp client with the given configuration. */
fun initNet(host: String = "", config: OkHttpClient.Builder.() -> Unit = {}) {
    NetConfig.host = host
    NetConfig.okHttpClient = OkHttpClient.Builder().apply(config).build()
}
