/*
 * Runs a high-accuracy location request through RxLocation on the io scheduler and hands the
 * AMapLocation to caller lambdas on the main thread. Both methods treat errorCode 0 as success and
 * differ only in how failures surface, and they keep no state between calls.
 */
package com.mibelio.utils

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.zensatra.base.ext.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *高德地图的封装
 */
object RxLocationUtils {

    /**
     * The isOnceLocation flag only decides whether failure toasts appear, because the request
     * itself is always built with isOnceLocation(true).
     */
    fun getLocationData(
        activity: Activity,
        isOnceLocation: Boolean,
        callBack: (AMapLocation) -> Unit
    ) {
        RxLocation.newBuilder(activity)
            .mode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)  //高精度定位
            .cache(true)
            .isOnceLocation(true)  //单次定位
            .needAddress(true) //是否开启逆地编码，返回地址信息
            .mockEnable(true)  //是否允许模拟位置
            .timeout(3000L) //超时时间
            .build()
            .locate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { aMapLocation ->
                try {
                    // Nonzero codes never reach the caller, so callBack is simply not called;
                    // code 12 and every other code differ only in their toast text.
                    if (aMapLocation.errorCode == 0) {
                        //定位成功
                        callBack(aMapLocation)
                    } else if (aMapLocation.errorCode == 12) {
                        //缺少定位权限（请打开定位权限）
                        if (isOnceLocation) {
                            "缺少定位权限,请打开定位权限".showToast()
                        }
                    } else {
                        if (isOnceLocation) {
                            "定位失败".showToast()
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown inside callBack are caught here and only printed, so they
                    // never propagate into the subscription.
                    e.printStackTrace()
                }

            })
    }

    fun getLocationDataFailed(
        activity: Activity,
        onSuccess: (AMapLocation) -> Unit,
        onFail: () -> Unit
    ) {
        // Unlike getLocationData, this builder never calls isOnceLocation, so that setting stays
        // at whatever the builder holds by default.
        RxLocation.newBuilder(activity)
            .mode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)  //高精度定位
            .cache(true)
            .needAddress(true) //是否开启逆地编码，返回地址信息
            .mockEnable(true)  //是否允许模拟位置
            .timeout(3000L) //超时时间
            .build()
            .locate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { location ->
                if (location.errorCode == 0) {
                    //定位成功
                    onSuccess(location)
                } else {
                    "定位失败".showToast()
                    // Every nonzero errorCode shows the toast and then calls onFail, which gives
                    // the caller its only failure path.
                    onFail()
                }
            })
    }
}
