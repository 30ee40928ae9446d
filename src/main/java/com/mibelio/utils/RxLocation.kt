/*
 * Builds an AMap location request and exposes it as an Rx stream: the builder sets the client
 * options, and locate() gives a LocationObservable over a client with those options, which emits
 * every fix the client reports until the subscriber disposes.
 */
package com.mibelio.utils

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import io.reactivex.Observable

class RxLocation private constructor(
    private val context: Context,
    private val option: AMapLocationClientOption
) {

    fun locate(): Observable<AMapLocation> {
        val client = AMapLocationClient(context)
        client.setLocationOption(option)
        return LocationObservable(client)
    }

    class Builder internal constructor(private val context: Context) {
        private val option = AMapLocationClientOption()

        fun mode(mode: AMapLocationClientOption.AMapLocationMode) = apply { option.setLocationMode(mode) }

        fun cache(enable: Boolean) = apply { option.setLocationCacheEnable(enable) }

        fun isOnceLocation(once: Boolean) = apply { option.setOnceLocation(once) }

        fun needAddress(need: Boolean) = apply { option.setNeedAddress(need) }

        fun mockEnable(enable: Boolean) = apply { option.setMockEnable(enable) }

        // Milliseconds the client waits for the location server.
        fun timeout(millis: Long) = apply { option.setHttpTimeOut(millis) }

        fun build() = RxLocation(context, option)
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context.applicationContext)
    }
}
