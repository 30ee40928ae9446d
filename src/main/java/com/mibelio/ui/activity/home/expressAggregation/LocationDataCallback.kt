/*
 * Receives a location fix, saves its coordinates as strings and asks the order screen's view model
 * for the matching position code.
 */
package com.mibelio.ui.activity.home.expressAggregation

import com.amap.api.location.AMapLocation
import com.mibelio.utils.SaveLatLongUtils

class LocationDataCallback(val callback: LocationPermissionCallback) :
    ((AMapLocation) -> Unit) {

    override fun invoke(data: AMapLocation) {
        val lng = data.longitude.toString()
        val lat = data.latitude.toString()
        SaveLatLongUtils.saveLogLat(lng, lat)
        // The argument order flips here: saveLogLat takes longitude first, while getPositionCode
        // takes latitude first.
        callback.activity.viewModel.getPositionCode(lat, lng)
    }
}
