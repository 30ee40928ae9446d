/*
 * Handles the location permission result for SelectStartMapActivity. Only a full grant fetches a
 * location and passes latitude, then longitude, as strings to getPositionCode. Both a full grant
 * and a denial call activity.location().
 */
package com.mibelio.ui.activity.home.findCar

import com.hjq.permissions.OnPermissionCallback
import com.mibelio.utils.RxLocationUtils

class SelectStartMapPermissionCallback(private val activity: SelectStartMapActivity) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) {
            RxLocationUtils.getLocationData(activity, true) { data ->
                val lng = data.longitude
                val lat = data.latitude
                activity.viewModel.getPositionCode(lat.toString(), lng.toString())
            }
            activity.location()
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        activity.location()
    }
}
