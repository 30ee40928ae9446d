/*
 * Reacts to the location permission result. Only a full grant fetches location through
 * RxLocationUtils, and the fix is delivered to a LocationDataCallback that holds this callback.
 */
package com.mibelio.ui.activity.home.expressAggregation

import com.hjq.permissions.OnPermissionCallback
import com.mibelio.utils.RxLocationUtils

class LocationPermissionCallback(
    val activity: OrderCommitExpressActivity,
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // A partial grant skips the location fetch.
        if (all)
            RxLocationUtils.getLocationData(activity, true, LocationDataCallback(this))
    }

    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
    }
}
