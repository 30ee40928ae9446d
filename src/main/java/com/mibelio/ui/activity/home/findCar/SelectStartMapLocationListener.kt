/*
 * Receives AMap my-location updates, stores each one on the activity, and schedules
 * SelectStartMapLocationRunnable shortly afterwards to move the map.
 */
package com.mibelio.ui.activity.home.findCar

import android.location.Location
import android.os.Handler
import android.util.Log
import com.amap.api.maps.AMap

internal class SelectStartMapLocationListener(val activity: SelectStartMapActivity) : AMap.OnMyLocationChangeListener
{
    override fun onMyLocationChange(location: Location?)
    {
        // 定位回调监听
        Log.e("syy", "syy==setOnMyLocationChangeListener==")
        // This is stored before posting because the runnable reads activity.local when it runs,
        // not the location passed in here.
        activity.local = location
        // 延迟后按新位置移动地图
        Handler().postDelayed(SelectStartMapLocationRunnable(this), 300L)
    }
}
